/*
 * Plain holder for a Tencent access token, its expiry time and the open id it belongs to, read and
 * written through paired getters and setters that apply no checks.
 */
package com.mirizo.winbei.tencent;

/**
 * 此类用于保存腾讯开放平台用户信息
 *
 */
public class TencentAccessToken {

	// 访问令牌
	private String Token;
	// 令牌过期时间
	private Long ExpiresTime;
	// 对应此token的openId
    private String Uid;
    
	public Long getExpiresTime() {
		return ExpiresTime;
	}
	public String getToken() {
		return Token;
	}
	public String getUid() {
		return Uid;
	}	
	public void setExpiresTime(Long expiresTime) {
		ExpiresTime = expiresTime;
	}
	public void setToken(String token) {
		Token = token;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
}
