/*
 * Uses the same message 11 as the add callback because the handler toggles the flag rather than
 * setting it. Either success therefore inverts the local favorite state.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class FavoriteCancelCallback implements RequestCallback {
	final BlogListActivity activity;
	private final BlogObject blogObject;

	FavoriteCancelCallback(BlogListActivity act, BlogObject blogObj) {
		activity = act;
		blogObject = blogObj;
	}

	@Override
	public void onFailure(Exception e) {
	}

	@Override
	public void onSuccess(Object result) {
		BlogListActivity.handler.obtainMessage(11, blogObject).sendToTarget();
	}
}
