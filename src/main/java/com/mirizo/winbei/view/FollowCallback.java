package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.UserSimple;

import cz.msebera.android.httpclient.Header;

/**
 * Result of following or unfollowing the user centre's user from its title bar.
 */
class FollowCallback extends TextHttpResponseHandler {
    final UserCenterActivity activity;
    private final UserSimple user;

    FollowCallback(UserCenterActivity activity, UserSimple user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        boolean followed = !user.isFollowed();
        activity.setFollowState(followed);
        activity.updateFollowButton(followed);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
