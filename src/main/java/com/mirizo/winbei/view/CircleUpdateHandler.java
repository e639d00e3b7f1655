/*
 * Takes a freshly loaded circle into the apply-to-join screen, broadcasting the change only once
 * the user has joined.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleObject;

import cz.msebera.android.httpclient.Header;

/**
 * 重新读取的圈子: 已加入则广播
 */
class CircleUpdateHandler extends CircleObjectHandler {

    private final ApplyJoinCircleActivity activity;

    CircleUpdateHandler(ApplyJoinCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleObject circle) {
        // A null circle from a blank reply keeps the screen's old circle.
        if (circle == null) return;
        activity.circle = circle;
        if (circle.getIsJoined()) activity.sendCircleUpdateBroadcast();
    }

    /**
     * Failures are ignored: the screen keeps its current circle and shows nothing.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleObject circle) {
    }
}
