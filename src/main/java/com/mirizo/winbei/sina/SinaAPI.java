/*
 * share2Weibo joins the text and link into one status. With a stored valid token it posts at once;
 * otherwise it runs the Weibo SSO sign-in first, stores the new token in WeiquanApp and posts
 * after that. Results are shown as toasts. The screen must pass its activity results to
 * authorizeCallBack for the sign-in to finish.
 */
package com.mirizo.winbei.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.mirizo.winbei.WeiquanApp;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Shares to Weibo for a screen: posts the text and link as a status with the user's Weibo token,
 * signing in to Weibo first when there is no valid token.
 */
public class SinaAPI {
    private final Activity activity;
    private final IWeiboShareAPI weiboShareApi;
    /**
     * Set only when a sign-in starts, and kept so that authorizeCallBack can reach the running
     * sign-in.
     */
    private SsoHandler ssoHandler;

    public SinaAPI(Activity activity) {
        this.activity = activity;
        this.weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, Constants.APP_KEY);
    }

    public IWeiboShareAPI getWeiboShareApi() {
        return weiboShareApi;
    }

    /** bitmap is not sent. */
    public void share2Weibo(String text, String url, Bitmap bitmap) {
        // Null parts become empty and the link follows a space, e.g. "hi" and "u" give "hi u". A
        // null text with a link gives a status that starts with a space.
        final String status = (text == null ? "" : text) + (url == null ? "" : " " + url);
        final WeiquanApp app = (WeiquanApp) activity.getApplicationContext();
        Oauth2AccessToken token = app.getSinaToken();
        if (token != null && token.isSessionValid()) {
            postStatus(token, status);
            return;
        }
        ssoHandler = new SsoHandler(activity, WeiquanApp.createWeiboAuth(activity));
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // If the new token is invalid, nothing happens: there is no post and no message.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
                if (newToken.isSessionValid()) {
                    app.setSinaToken(newToken);
                    postStatus(newToken, status);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWeiboException(WeiboException e) {
                // A sign-in error shows the exception's message, while a cancelled sign-in shows
                // nothing.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postStatus(Oauth2AccessToken token, String status) {
        // requestAsync calls the listener on the main looper, so these toasts can use the
        // activity.
        new StatusesAPI(token).update(status, new RequestListener() {
            @Override
            public void onComplete(String response) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Hands a sign-in result that came back to the screen on to the Weibo sign-in. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
