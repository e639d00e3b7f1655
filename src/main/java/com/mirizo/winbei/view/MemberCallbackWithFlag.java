/*
 * Handles the reply to joining a public circle: it updates the activity's circle, redraws the
 * view, and when notify is set tells others that the circle changed.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.object.CircleObject;

import cz.msebera.android.httpclient.Header;

/**
 * 加入公开圈子的结果; notify为真时广播圈子变化
 */
class MemberCallbackWithFlag extends CircleObjectHandler {

    private final CircleInfoActivity activity;
    private final boolean notify;

    MemberCallbackWithFlag(CircleInfoActivity activity, boolean notify) {
        this.activity = activity;
        this.notify = notify;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleObject circle) {
        // A returned circle replaces the local one; without one, the existing copy is only marked
        // joined, so activity.circle must already be loaded.
        if (circle != null) {
            activity.circle = circle;
        } else {
            activity.circle.setIsJoined(true);
        }
        activity.refreshView();
        // The broadcast is sent only after refreshView, so receivers see a screen that already
        // shows the join.
        if (notify) activity.broadcastCircleUpdate();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleObject circle) {
        // Nothing changes on failure, so the view still shows the circle as not joined.
        Toast.makeText(activity, "加入失败", Toast.LENGTH_SHORT).show();
    }
}
