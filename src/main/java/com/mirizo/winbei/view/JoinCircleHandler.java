package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.CircleOrdersObject;

import cz.msebera.android.httpclient.Header;

/**
 * 申请加入的订单结果: 待支付则进入支付, 已加入则广播并返回, 否则提示订单状态
 */
class JoinCircleHandler extends JsonReplyHandler<CircleOrdersObject> {

    private final ApplyJoinCircleActivity activity;

    JoinCircleHandler(ApplyJoinCircleActivity activity) {
        super(CircleOrdersObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleOrdersObject order) {
        activity.loadingDialog.dismiss();
        if (order == null) return;
        if (order.isNeedPayIn()) {
            activity.loadingDialog.show();
            activity.circleApi.payOrder(order.getId(), activity.buildPlatformJson(),
                    activity.reasonCallback);
            return;
        }
        if (order.getRoom() != null && order.getRoom().getIsJoined()) {
            activity.circle = order.getRoom();
            activity.sendCircleUpdateBroadcast();
        } else {
            String status = activity.orderStatusNames.get(order.getStatus());
            Toast.makeText(activity, status != null ? status : "申请已提交", Toast.LENGTH_SHORT)
                    .show();
        }
        activity.onBackPressed();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleOrdersObject order) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "申请失败", Toast.LENGTH_SHORT).show();
    }
}
