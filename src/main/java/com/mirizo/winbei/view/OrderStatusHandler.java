/*
 * Handles the reply to a payment request for joining a circle: it closes the loading dialog and
 * opens the payment platform page from the returned details.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.PayCircleObject;

import cz.msebera.android.httpclient.Header;

/**
 * 支付请求结果: 打开支付平台的页面
 */
class OrderStatusHandler extends JsonReplyHandler<PayCircleObject> {

    private final ApplyJoinCircleActivity activity;

    OrderStatusHandler(ApplyJoinCircleActivity activity) {
        super(PayCircleObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, PayCircleObject pay) {
        // The dialog is closed on both paths, so a reply never leaves it open.
        activity.loadingDialog.dismiss();
        // Without payment details the dialog just closes and nothing is opened, with no message.
        if (pay != null && pay.getPayDetailToPlatform() != null) {
            activity.startUrlTask(pay.getPayDetailToPlatform());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            PayCircleObject pay) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "支付请求失败", Toast.LENGTH_SHORT).show();
    }
}
