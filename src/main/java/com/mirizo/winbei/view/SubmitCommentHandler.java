/*
 * Handles the result of posting a circle review from CommentCircleActivity. On success it shows a
 * toast, returns RESULT_OK to the caller and closes the screen. On failure it shows a toast and
 * the screen stays open.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 圈子评价提交结果
 */
class SubmitCommentHandler extends TextHttpResponseHandler {

    private final CommentCircleActivity activity;

    SubmitCommentHandler(CommentCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Toast.makeText(activity, "评价成功", Toast.LENGTH_SHORT).show();
        // setResult must come before finish for the caller's onActivityResult to receive
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        Toast.makeText(activity, "评价失败", Toast.LENGTH_SHORT).show();
    }
}
