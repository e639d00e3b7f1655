/*
 * Posts blog-search results to SearchBlogActivity's searchLoader: types 0 and 2 become message 1,
 * which replaces the list, and type 1 becomes 3, which appends to it. Failures are logged and
 * posted without any payload, so the user sees no error text.
 */
package com.mirizo.winbei.view;

import android.util.Log;

import com.mirizo.winbei.network.RequestCallback;

class SearchBlogRequestCallback implements RequestCallback {
	private final int type;

	final SearchBlogActivity activity;

	SearchBlogRequestCallback(SearchBlogActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onFailure(Exception e) {
		Log.e("SearchBlogActivity", String.valueOf(e.getMessage()));
		e.printStackTrace();
		// 5 ends the refresh and 7 the load-more, so the spinner stops.
		activity.searchLoader.obtainMessage(type == 1 ? 7 : 5).sendToTarget();
	}

	@Override
	public void onSuccess(Object result) {
		switch (type) {
		case 0:
			activity.searchLoader.obtainMessage(1, result).sendToTarget();
			break;
		case 1:
			activity.searchLoader.obtainMessage(3, result).sendToTarget();
			break;
		case 2:
			activity.searchLoader.obtainMessage(1, result).sendToTarget();
			break;
		}
	}
}
