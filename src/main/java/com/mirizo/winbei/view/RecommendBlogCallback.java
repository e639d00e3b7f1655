/*
 * On a successful recommend request, raises the blog's recommend count by one, marks the blog as
 * recommended, stores it in the cache, and asks the profile handler to redraw with what 0.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class RecommendBlogCallback implements RequestCallback {
	
	final UserProfileInfoActivity activity;

	private final BlogObject blog;
	
	RecommendBlogCallback (UserProfileInfoActivity activity, BlogObject blog) {
		this.activity = activity;
		this.blog = blog;
	}
	
	@Override
	public void onSuccess(Object result) {
		String cnt = blog.getRecommentCount();
		// The check keeps a success for an already recommended blog from counting twice. The count
		// is a decimal string, so "4" becomes "5".
		if ("false".equals(blog.getIsRecomment())) {
			cnt = String.valueOf(Integer.valueOf(cnt) + 1);
			blog.setRecommentCount(cnt);
			blog.setIsRecomment("true");
			BlogCache.updateBlog(activity, blog);
			
			
			UserProfileInfoActivity.refreshHandler.obtainMessage(0).sendToTarget();
		}

	}

	@Override
	public void onFailure(Exception e) {
	}

}
