/*
 * On success, posts message 10 to the detail activity's handler and drops the result; a failed
 * request posts nothing.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class BlogDetailLoadCallback implements RequestCallback {
	final BlogDetailActivity activity;

	BlogDetailLoadCallback(BlogDetailActivity act) {
		activity = act;
	}

	@Override
	public void onFailure(Exception excp) {

	}

	@Override
	public void onSuccess(Object result) {
		activity.handler.obtainMessage(10).sendToTarget();
	}
}
