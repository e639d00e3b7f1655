/*
 * Callback for an article delete request. On success it posts message 17 with the blog to the
 * shared list handler, which removes the blog. Failures change nothing.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class BlogDeleteCallback implements RequestCallback {
	final BlogListActivity activity;
	private final BlogObject blogObject;

	BlogDeleteCallback(BlogListActivity act, BlogObject blogObj) {
		activity = act;
		blogObject = blogObj;
	}

	@Override
	public void onFailure(Exception e) {
	}

	@Override
	public void onSuccess(Object result) {
		BlogListActivity.handler.obtainMessage(17, blogObject)
				.sendToTarget();
	}
}
