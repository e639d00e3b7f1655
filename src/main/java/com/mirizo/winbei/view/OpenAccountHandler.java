package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 开通实盘账户的结果
 */
class OpenAccountHandler extends AsyncHttpResponseHandler {

    private final ContestAccountActivity activity;

    OpenAccountHandler(ContestAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        activity.loadingDialog.dismiss();
        activity.handleResponse(body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "开通失败", Toast.LENGTH_SHORT).show();
    }
}
