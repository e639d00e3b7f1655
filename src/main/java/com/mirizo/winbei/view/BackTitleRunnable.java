/*
 * Copies the web view's current page title into MarketWebViewActivity.titleText and draws the
 * title bar again. It gives the right title only if it runs after the back navigation has changed
 * the page.
 */
package com.mirizo.winbei.view;

/**
 * Runs shortly after the market page went back: the title bar shows the title of the page now
 * shown.
 */
class BackTitleRunnable implements Runnable {
    final MarketWebViewActivity activity;

    BackTitleRunnable(MarketWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleText = activity.webView.getTitle();
        activity.setupTitleBar();
    }
}
