/*
 * Handles the reply to creating a circle: the returned circle is stored on the create screen,
 * announced by broadcast, and the screen is left by back navigation. The failure toast text is set
 * per instance, so CircleUpdateCallback reuses this flow with its own message.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.object.CircleObject;

import cz.msebera.android.httpclient.Header;

/**
 * 创建圈子结果: 广播并带回新圈子
 */
class CircleCreateCallback extends CircleObjectHandler {

    private final CreateCircleActivity activity;
    private final String failMessage;

    CircleCreateCallback(CreateCircleActivity activity) {
        this(activity, "创建圈子失败");
    }

    CircleCreateCallback(CreateCircleActivity activity, String failMessage) {
        this.activity = activity;
        this.failMessage = failMessage;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleObject circle) {
        activity.loadingDialog.dismiss();
        // A null circle from a blank reply leaves the screen open with nothing broadcast.
        if (circle == null) return;
        activity.circle = circle;
        activity.sendUpdateBroadcast();
        activity.onBackPressed();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleObject circle) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, failMessage, Toast.LENGTH_SHORT).show();
    }
}
