/*
 * Can run on any thread because it only posts OPEN_PAY_PAGE with the URL to the screen's handler,
 * which opens the page on that handler's own thread.
 */
package com.mirizo.winbei.view;

/**
 * 把支付页面地址交给界面线程打开
 */
class ClientInfoTask implements Runnable {

    private final ApplyJoinCircleActivity activity;
    private final String url;

    ClientInfoTask(ApplyJoinCircleActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(UiMessageHandler.OPEN_PAY_PAGE, url).sendToTarget();
    }
}
