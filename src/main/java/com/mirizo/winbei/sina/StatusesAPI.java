/*
 * update sends the status text as a form POST together with the token, asynchronously, and the
 * listener runs on the main thread.
 */
package com.mirizo.winbei.sina;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo statuses API: posting a status.
 */
class StatusesAPI extends AbsOpenAPI {

    StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    void update(String status, RequestListener listener) {
        requestAsync("POST", "/statuses/update.json", listener, "status", status);
    }
}
