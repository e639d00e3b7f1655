/*
 * UI handler for SearchBlogActivity, keyed on what and posted to by SearchBlogRequestCallback.
 * Message 1 replaces the results and 3 appends more, and both then post 0 to redraw the adapter.
 * Messages 5 and 7 only end a failed refresh or load-more.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SearchBlogMessageHandler extends Handler {

	WeakReference<SearchBlogActivity> activityRef = null;
	SearchBlogActivity activity;

	SearchBlogMessageHandler(SearchBlogActivity activity) {
		this.activityRef = new WeakReference<SearchBlogActivity>(activity);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are read through the weak reference and ignored once it is empty.
		SearchBlogActivity activity = activityRef.get();
		if (activity == null) return;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.resultAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.results.clear();
			activity.appendResults(msg.obj);
			activity.searchLoader.obtainMessage(0).sendToTarget(); // refresh view
			activity.listView.finishRefresh();
			break;
		case 3:
			// gettype1下获得更多的时间
			activity.appendResults(msg.obj);
			activity.searchLoader.obtainMessage(0).sendToTarget(); // refresh view
			activity.listView.getMoreComplete();
			break;
		case 5:
			activity.listView.finishRefresh();
			break;
		case 7:
			activity.listView.getMoreComplete();
			break;
		}
	}
}
