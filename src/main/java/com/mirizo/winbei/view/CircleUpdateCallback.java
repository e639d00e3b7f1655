package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.object.CircleObject;

import cz.msebera.android.httpclient.Header;

/**
 * 修改(升级)圈子结果: 广播并带回圈子
 */
class CircleUpdateCallback extends CircleObjectHandler {

    private final CreateCircleActivity activity;

    CircleUpdateCallback(CreateCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleObject circle) {
        activity.loadingDialog.dismiss();
        if (circle == null) return;
        activity.circle = circle;
        activity.sendUpdateBroadcast();
        activity.onBackPressed();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleObject circle) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "保存圈子失败", Toast.LENGTH_SHORT).show();
    }
}
