/*
 * Takes a fresh circle reply for CircleInfoActivity: a non-null circle replaces the activity's
 * copy and the screen is redrawn from it.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleObject;

import cz.msebera.android.httpclient.Header;

/**
 * 圈子信息: 刷新界面
 */
class MemberCallback extends CircleObjectHandler {

    private final CircleInfoActivity activity;

    MemberCallback(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleObject circle) {
        // A null circle keeps the old copy and leaves the view as it is.
        if (circle == null) return;
        activity.circle = circle;
        activity.refreshView();
    }

    /**
     * On failure the screen keeps showing its current circle.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleObject circle) {
    }
}
