package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.PayCircleObject;

import org.codehaus.jackson.map.ObjectMapper;

import cz.msebera.android.httpclient.Header;

/**
 * 支付请求结果: 打开支付平台的页面
 */
class OrderStatusHandler extends BaseJsonHttpResponseHandler<PayCircleObject> {

    private final ApplyJoinCircleActivity activity;

    OrderStatusHandler(ApplyJoinCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected PayCircleObject parseResponse(String body, boolean isFailure) throws Throwable {
        if (isFailure) return null;
        return new ObjectMapper().readValue(body, PayCircleObject.class);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, PayCircleObject pay) {
        activity.loadingDialog.dismiss();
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
