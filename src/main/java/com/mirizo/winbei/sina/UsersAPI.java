/*
 * Issues an asynchronous GET to the user show path with the uid as its only extra parameter.
 * Errors reach the listener as WeiboException.
 */
package com.mirizo.winbei.sina;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo users API: one user's profile.
 */
public class UsersAPI extends AbsOpenAPI {

    public UsersAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /** Loads the user with the given Weibo uid; the listener gets the user JSON. */
    public void show(long uid, RequestListener listener) {
        requestAsync("GET", "/users/show.json", listener, "uid", String.valueOf(uid));
    }
}
