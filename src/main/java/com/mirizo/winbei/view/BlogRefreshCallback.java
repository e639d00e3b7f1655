/*
 * On success, posts what 11 with the blog to the profile screen's static handler, which toggles
 * the blog's favorite state; a failure does nothing.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class BlogRefreshCallback implements RequestCallback {

	final UserProfileInfoActivity activity;
	
	private final BlogObject blog;
	
	BlogRefreshCallback(UserProfileInfoActivity activity, BlogObject blog) {
		this.activity = activity;
		this.blog = blog;
	}
	
	@Override
	public void onSuccess(Object result) {
		UserProfileInfoActivity.refreshHandler.obtainMessage(11, blog)
				.sendToTarget();
	}

	@Override
	public void onFailure(Exception e) { }

}
