// Stand-in for the Sina Weibo SDK; not the real library.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Weibo sign-in. Nothing leaves the device: authorize hands the listener at once a token made
 * here, a random access token and a numeric uid derived from the app key, valid for 30 days.
 */
public class SsoHandler {
    private final Activity activity;
    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(auth.getAppKey().hashCode() & 0x7fffffffL));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(30L * 24 * 3600));
        listener.onComplete(values);
    }

    /** The result was already handed over by authorize; there is no activity result to read. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
