/*
 * Bound to the main looper explicitly, so WeiquanListView's views are changed on the main thread
 * whichever thread sends the message.
 */
package com.mirizo.winbei.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Runs WeiquanListView's completions on the main thread: 3 ends a refresh, 5 ends a load-more and
 * puts the footer back.
 */
class WeiquanListViewHandler extends Handler {

	private final WeiquanListView listView;

	WeiquanListViewHandler(WeiquanListView listView) {
		super(Looper.getMainLooper());
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values are ignored.
		switch (msg.what) {
		case 3:
			listView.finishRefresh();
			break;
		case 5:
			listView.loadingMore = false;
			// msg.obj replaces the footer text; without it the footer goes back to the default
			// load-more label.
			listView.footerText.setText(msg.obj != null ? msg.obj.toString() : "加载更多");
			listView.footerProgress.setVisibility(View.GONE);
			break;
		}
	}
}
