/*
 * Handles the server's reply to saving a circle's info: the returned circle replaces the screen's
 * copy, the screen is redrawn and other screens are told of the change.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.object.CircleObject;

import cz.msebera.android.httpclient.Header;

/**
 * 圈子修改结果: 刷新界面并广播
 */
class CircleCallback extends CircleObjectHandler {

    private final CircleInfoActivity activity;

    CircleCallback(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleObject circle) {
        // The wait dialog closes on both paths before anything else.
        activity.loadingDialog.dismiss();
        // A blank body parses to null, and the screen then keeps its old circle and sends no
        // broadcast.
        if (circle == null) return;
        activity.circle = circle;
        activity.refreshView();
        activity.broadcastCircleUpdate();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleObject circle) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
    }
}
