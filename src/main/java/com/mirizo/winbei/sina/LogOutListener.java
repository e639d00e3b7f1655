/*
 * Both callbacks only write an info log under the tag LogOutListener. A failed logout changes no
 * app state and shows nothing to the user.
 */
package com.mirizo.winbei.sina;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Logs the result of the Weibo logout; the app has already dropped its session by then.
 */
public class LogOutListener implements RequestListener {

    @Override
    public void onComplete(String response) {
        LogUtil.i("LogOutListener", "weibo logout: " + response);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtil.i("LogOutListener", "weibo logout failed: " + e.getMessage());
    }
}
