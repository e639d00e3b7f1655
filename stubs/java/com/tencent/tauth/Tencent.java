// Stand-in for the Tencent QQ open SDK; not the real library.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * QQ sign-in and sharing. Nothing leaves the device: login hands the listener at once a random
 * access token and an openid derived from the app id, valid for 90 days; shares are accepted and
 * reported as done.
 */
public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String openId = UUID.nameUUIDFromBytes(token.getAppId().getBytes())
                .toString().replace("-", "").toUpperCase();
        String expiresIn = String.valueOf(90L * 24 * 3600);
        token.setAccessToken(accessToken, expiresIn);
        token.setOpenId(openId);
        try {
            JSONObject values = new JSONObject();
            values.put("ret", 0);
            values.put("openid", openId);
            values.put("access_token", accessToken);
            values.put("expires_in", expiresIn);
            listener.onComplete(values);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void logout(Context context) {
        token.clear();
    }

    /** The login result was already handed over by login; there is no activity result to read. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    private void reportShared(IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    /** Absolute expiry time in milliseconds. */
    public long getExpiresIn() {
        return token.getExpireTime();
    }

    public QQToken getQQToken() {
        return token;
    }
}
