/*
 * Gives the web view screen a page-load timeout. Each page start replaces the activity's timer
 * with a new one that runs PageTimeoutTask, and a page finish posts what 0 to show the page and
 * cancels the timer.
 */
package com.mirizo.winbei.view;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

class TimeoutWebViewClient extends WebViewClient {

	final WebViewActivity activity;
	
	TimeoutWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		super.onPageFinished(view, url);
		Log.d("testTimeout", "onPageFinished+++++++++++++++++++++++++");
		Log.d("testTimeout", "+++++++++++++++++++++++++" + activity.webView.getProgress());

		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		activity.timer.cancel();
		activity.timer.purge();
		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("testTimeout", "onPageStarted...........");

		super.onPageStarted(view, url, favicon);
		// Cancelling the previous timer first keeps an earlier page's timeout from firing during
		// the new load.
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		activity.timer = new Timer();
		TimerTask task = new PageTimeoutTask(this);
		// The first run comes after 10 * 1000 = 10000 ms, then every 1 ms until the timeout task
		// or a page finish cancels the timer.
		activity.timer.schedule(task, 10 * 1000, 1);
	}
}
