/*
 * Stores the fetched user on UserCenterActivity, then calls loadUserData and refreshCurrentTab in
 * that order, both after the new user is in place.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.UserSimple;

import cz.msebera.android.httpclient.Header;

/**
 * The user centre's user (GET users/{uid}): it heads the list and sets the follow button.
 */
class UserInfoCallback extends JsonReplyHandler<UserSimple> {
    final UserCenterActivity activity;

    UserInfoCallback(UserCenterActivity activity) {
        super(UserSimple.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, UserSimple user) {
        // A null reply leaves the previously shown user and tab as they were.
        if (user == null)
            return;
        activity.user = user;
        activity.loadUserData();
        activity.refreshCurrentTab();
    }

    /**
     * Failures leave the screen as it was.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body, UserSimple user) {
    }
}
