/*
 * On success, posts message 11 to the detail activity's handler without the result; a failed
 * request posts nothing at all.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class BlogDetailRefreshCallback implements RequestCallback {
	final BlogDetailActivity activity;

	BlogDetailRefreshCallback(BlogDetailActivity act) {
		activity = act;
	}

	@Override
	public void onFailure(Exception excp) {
		
	}

	@Override
	public void onSuccess(Object result) {
		activity.handler.obtainMessage(11).sendToTarget();
	}
}
