/*
 * After the server accepts a recommendation, raises the blog's count locally, marks it
 * recommended, stores it in the cache and posts a redraw.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class RecommendCallback implements RequestCallback {
	final BlogListActivity activity;
	private final BlogObject blogObject;

	RecommendCallback(BlogListActivity act, BlogObject blogObj) {
		activity = act;
		blogObject = blogObj;
	}

	@Override
	public void onFailure(Exception e) {
	}

	@Override
	public void onSuccess(Object result) {
		String recommentCount = blogObject.getRecommentCount();
		// Only a blog not yet marked recommended is counted, so a repeat success leaves it
		// unchanged; for example, a count of "4" becomes "5".
		if ("false".equals(blogObject.getIsRecomment())) {
			int count = Integer.valueOf(recommentCount);
			count += 1;
			recommentCount = String.valueOf(count);
			blogObject.setRecommentCount(recommentCount);
			blogObject.setIsRecomment("true");
			BlogCache.updateBlog(activity, blogObject);
			BlogListActivity.handler.obtainMessage(0).sendToTarget();
		}
	}

}
