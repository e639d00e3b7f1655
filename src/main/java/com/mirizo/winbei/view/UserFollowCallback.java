/*
 * Each instance is bound to one UserSimple. Only success or failure of the request matters, and
 * the reply body is not read.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.core.FollowStore;
import com.mirizo.winbei.object.UserSimple;

import cz.msebera.android.httpclient.Header;

/**
 * Result of following or unfollowing a user of a UserActivity list: on success the user's follow
 * state flips, in the list and in the cached articles.
 */
class UserFollowCallback extends TextHttpResponseHandler {
    final UserActivity activity;
    private final UserSimple user;

    UserFollowCallback(UserActivity activity, UserSimple user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // The state is flipped rather than set from the reply, so it must match what the server
        // was asked to change. For example, followed true becomes false once an unfollow succeeds.
        user.setFollowed(!user.isFollowed());
        // The state is stored after the flip, so FollowStore records the new state for this uid.
        FollowStore.saveFollowState(activity, user.getUid(), user.isFollowed());
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        // The user's follow state is left untouched on failure.
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
