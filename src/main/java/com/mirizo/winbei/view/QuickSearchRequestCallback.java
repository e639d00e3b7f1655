/*
 * Posts search results to QuickSearchActivity's searchLoader: types 0 and 2 replace the list
 * (message 1), and type 1 appends to it (message 3). A failure of any type becomes message 4, and
 * the handler shows its exception text as a toast.
 */
package com.mirizo.winbei.view;

import android.util.Log;

import com.mirizo.winbei.network.RequestCallback;

class QuickSearchRequestCallback implements RequestCallback {
	private final int type;

	final QuickSearchActivity activity;

	QuickSearchRequestCallback(QuickSearchActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onFailure(Exception e) {
		// String.valueOf guards the log call against a null exception message.
		Log.e("QuickSearchActivity", String.valueOf(e.getMessage()));
		e.printStackTrace();
		activity.searchLoader.obtainMessage(4,e).sendToTarget();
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
