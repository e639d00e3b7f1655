// Stand-in for the Sina Weibo SDK; not the real library.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo registration (app key, redirect page, scope); only the key is used here. */
public class WeiboAuth {
    private final String appKey;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
