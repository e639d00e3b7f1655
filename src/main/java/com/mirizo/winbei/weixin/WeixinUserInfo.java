/*
 * Jackson binding target for a WeChat user profile; unknown JSON fields are skipped instead of
 * failing.
 */
package com.mirizo.winbei.weixin;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A WeChat user as sns/userinfo returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeixinUserInfo {
	public String openid;
	public String nickname;
	/** 1 male, 2 female, 0 unknown. */
	public int sex;
	public String headimgurl;
}
