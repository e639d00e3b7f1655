package com.mirizo.winbei.view;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

/**
 * Sets the follow flag on every blog by that author and caches them. After an unfollow, all
 * cached blogs by the author are removed. A redraw is always posted.
 */
class FollowUpdateThread extends Thread {
	final BlogListActivity activity;
	private final int userId;
	private final boolean follow;

	FollowUpdateThread(BlogListActivity act, int id, boolean favor) {
		activity = act;
		userId = id;
		follow = favor;
	}

	@Override
	public void run() {
		super.run();
		for (int i = 0; i < activity.blogList.size(); i++) {
			final BlogObject blogObject = activity.blogList.get(i);
			int uid = blogObject.getAuthor().getUid();
			if (uid == userId) {
				blogObject.getAuthor().setFollowed(follow);
				BlogCache.updateBlog(activity, blogObject);
			}
		}
		if (!follow) {
			BlogCache.removeBlogsByAuthor(activity, userId);
		}
		BlogListActivity.handler.obtainMessage(0).sendToTarget();
	}
}
