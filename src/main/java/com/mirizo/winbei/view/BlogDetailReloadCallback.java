/*
 * Posts the same message 11 as the refresh callback when the request succeeds, dropping the
 * result; failures post nothing.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class BlogDetailReloadCallback implements RequestCallback {
	final BlogDetailActivity activity;

	BlogDetailReloadCallback(BlogDetailActivity act) {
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
