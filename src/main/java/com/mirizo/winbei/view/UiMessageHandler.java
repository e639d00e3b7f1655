/*
 * Runs on the Looper of the thread that created it, because the no-argument Handler constructor is
 * used. OPEN_PAY_PAGE carries the payment URL string in obj. Messages with any other what value
 * are ignored.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 申请加入界面的消息: 打开支付页面, 并重新读取圈子状态
 */
class UiMessageHandler extends Handler {

    static final int OPEN_PAY_PAGE = 1;

    private final ApplyJoinCircleActivity activity;

    UiMessageHandler(ApplyJoinCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == OPEN_PAY_PAGE) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("loadingUrl", (String) msg.obj);
            intent.putExtra("actionTitle", "支付");
            activity.startActivity(intent);
            // This needs activity.circle to be non-null. The re-read circle info is delivered to
            // bindCallback while the payment page is open.
            activity.circleApi.getCircleInfo(activity.circle.getId(), activity.bindCallback);
        }
    }
}
