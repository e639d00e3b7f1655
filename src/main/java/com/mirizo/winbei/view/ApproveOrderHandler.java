/*
 * Receives the reply to an order approval request made by ApprovalMembersActivity. On success it
 * hands the order id and the chosen type back to the activity, which updates its own copy of the
 * order. On failure it only shows a short toast, and the order is left as it was.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 审批结果: 成功后在本地标记订单
 */
class ApproveOrderHandler extends TextHttpResponseHandler {

    private final ApprovalMembersActivity activity;
    private final int orderId;
    private final int type;

    ApproveOrderHandler(ApprovalMembersActivity activity, int orderId, int type) {
        this.activity = activity;
        this.orderId = orderId;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        activity.updateOrderType(orderId, type);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
