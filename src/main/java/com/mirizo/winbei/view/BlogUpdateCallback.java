/*
 * On success, posts what 17 with the blog to the profile screen's static handler, which removes
 * that blog from the list; a failure is ignored.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class BlogUpdateCallback implements RequestCallback {

	final UserProfileInfoActivity activity;
	
	private final BlogObject blog;
	
	BlogUpdateCallback(UserProfileInfoActivity activity, BlogObject blog) {
		this.activity = activity;
		this.blog = blog;
	}
	
	@Override
	public void onSuccess(Object result) {
		UserProfileInfoActivity.refreshHandler.obtainMessage(17, blog).sendToTarget();
	}

	@Override
	public void onFailure(Exception e) {}

}
