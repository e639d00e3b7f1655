/*
 * Reply handler that receives raw bytes for ContestAccountActivity's account requests. Both
 * outcomes dismiss the loading dialog. Success passes the body to handleResponse, and failure
 * shows a toast.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 绑定实盘账户的结果
 */
class BindAccountHandler extends AsyncHttpResponseHandler {

    private final ContestAccountActivity activity;
    private final String failMessage;

    /**
     * The one-argument form uses 绑定失败 as the failure text. Other requests can pass their own
     * message instead.
     */
    BindAccountHandler(ContestAccountActivity activity) {
        this(activity, "绑定失败");
    }

    BindAccountHandler(ContestAccountActivity activity, String failMessage) {
        this.activity = activity;
        this.failMessage = failMessage;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        activity.loadingDialog.dismiss();
        activity.handleResponse(body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, failMessage, Toast.LENGTH_SHORT).show();
    }
}
