/*
 * Sends a POST carrying only the access token to the revoke path. It runs on a background thread,
 * and the listener is called on the main thread.
 */
package com.mirizo.winbei.sina;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo logout: revokes the user's access token.
 */
public class LogoutAPI extends AbsOpenAPI {

    public LogoutAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void logout(RequestListener listener) {
        requestAsync("POST", "/oauth2/revokeoauth2", listener);
    }
}
