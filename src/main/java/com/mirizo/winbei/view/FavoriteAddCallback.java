/*
 * On success, posts message 11 with the blog; the list then flips its favorite flag and updates
 * the cache. A failed request changes nothing locally.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class FavoriteAddCallback implements RequestCallback {
	final BlogListActivity activity;
	private final BlogObject blogObject;

	FavoriteAddCallback(BlogListActivity act, BlogObject blogObj) {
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
