/*
 * Handles the web view screen's load messages: what 0, sent on page finish, hands the web view to
 * the loading view, and what 1, sent on timeout, closes the activity.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler {

	final WebViewActivity activity;
	
	WebViewHandler(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: {
			activity.loadingView.loadPage(activity.webView);
			break;
		}
		case 1: {
			activity.finish();
			break;
		}
		default: {
			break;
		}
		}
	}
	
}
