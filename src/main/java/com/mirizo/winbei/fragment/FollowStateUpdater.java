/*
 * Background thread that applies a follow change to the fragment's list: every listed blog by the
 * given author gets the new followed flag and is written back to BlogCache. After an unfollow, it
 * also removes that author's blogs from the cache.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

/**
 * Runs off the UI thread.
 */
class FollowStateUpdater extends Thread {
    final DynamicFragment fragment;

	private final int authorUid;
	private final boolean followed;

	FollowStateUpdater(DynamicFragment fragment, int authorUid, boolean followed) {
        this.fragment = fragment;
		this.authorUid = authorUid;
		this.followed = followed; 
	}
	
	public void run()
	{
		super.run();

		// index 0 is skipped, the list starts with a placeholder entry
		for (int i = 1; i < fragment.items.size(); i++) {
			BlogObject blog = (BlogObject) fragment.items.get(i);
			if(blog.getAuthor().getUid() == authorUid)
			{
				blog.getAuthor().setFollowed(followed);
				BlogCache.updateBlog(fragment.getActivity(), blog);
			}
		}
		
		if(!followed)
		{
			BlogCache.removeBlogsByAuthor(fragment.getActivity(), authorUid);
		}
	}
	
}
