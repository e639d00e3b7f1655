/*
 * On confirming, asks the server to take the user out of the circle; on success the screen's
 * circle is marked as left, other screens are told, and the screen closes.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 确认退出圈子: 退出后广播并返回
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {

    private final CircleInfoActivity activity;

    ConfirmExitListener(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the request, so it cannot be confirmed again while the request
        // is waiting.
        dialog.dismiss();
        activity.circleApi.exitCircle(activity.circle.getId(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // The local flag is set before the broadcast, so anything that reads the screen's
                // circle during the broadcast already sees it as not joined.
                activity.circle.setIsJoined(false);
                activity.broadcastCircleUpdate();
                activity.onBackPressed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                // On failure the circle stays joined locally and the screen stays open.
                Toast.makeText(activity, "退出失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
