// Stand-in for the Tencent QQ open SDK; not the real library.
package com.tencent.connect.auth;

import android.text.TextUtils;

/** A QQ session: app id, access token, openid and the absolute expiry time in milliseconds. */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTime;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /** expiresIn is in seconds from now; a value that is not a number leaves the session invalid. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            this.expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            this.expireTime = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTime;
    }

    public void clear() {
        accessToken = null;
        openId = null;
        expireTime = 0;
    }
}
