package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 拒绝理由已发送: 带回订单号并关闭
 */
class JoinResponseHandler extends AsyncHttpResponseHandler {

    private final ReasonJoinCircleActivity activity;

    JoinResponseHandler(ReasonJoinCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        Intent data = new Intent();
        data.putExtra("order_id", activity.orderId);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
    }
}
