/*
 * Handles messages with what 1 by caching the title under the current URL in pendingCalls, which
 * WebClient checks so it does not replace that title with the document title. Both strings then go
 * to the listener, and other what values are ignored.
 */
package com.mirizo.winbei.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of the page's setTitleFunction (what 1, "title" and "subTitle" in the data):
 * remembers the title for the page's URL, for going back, and reports it.
 */
class TitleHandler extends Handler {
	final WBWebView webView;

	TitleHandler(WBWebView webView) {
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String title = msg.getData().getString("title");
			String subTitle = msg.getData().getString("subTitle");
			webView.pendingCalls.put(webView.getUrl(), title);
			if (webView.chromeClientListener != null) {
				webView.chromeClientListener.onTitleChanged(title, subTitle);
			}
		}
	}
}
