/*
 * Runs off the UI thread. It finds the list entry with the same id as the returned blog, swaps in
 * the new object and posts a redraw. Null entries are skipped, and only the first match is
 * replaced.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.BlogObject;

class BlogReplaceThread extends Thread {
	final BlogListActivity activity;
	private final BlogObject blogObject;

	BlogReplaceThread(BlogListActivity act, BlogObject blog) {
		activity = act;
		blogObject = blog;
	}

	@Override
	public void run() {
		super.run();
		for (int i = 0; i < activity.blogList.size(); i++) {
			final BlogObject blog = activity.blogList.get(i);
			if (blog != null && blog.getID().equals(blogObject.getID())) {
				activity.blogList.set(i, blogObject);
				BlogListActivity.handler.obtainMessage(0).sendToTarget();
				break;
			}
		}
	}
}
