package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class PageTimeoutTask extends TimerTask {

	final TimeoutWebViewClient client;
	
	PageTimeoutTask(TimeoutWebViewClient client) {
		this.client = client;
	}
	
	@Override
	public void run() {
		// The WebView may be read only on the UI thread, so the check runs there.
		client.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Under 100% progress when the check fires counts as a timeout: what 1 closes the
				// screen and the timer stops.
				if (client.activity.webView.getProgress() < 100) {
					Log.d("testTimeout", "timeout...........");
					Message msg = client.activity.handler.obtainMessage();
					msg.what = 1;
					client.activity.handler.sendMessage(msg);
					client.activity.timer.cancel();
					client.activity.timer.purge();
				}
			}
		});
	}

}
