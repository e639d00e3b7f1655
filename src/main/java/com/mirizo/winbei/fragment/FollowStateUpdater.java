package com.mirizo.winbei.fragment;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

/**
 * Runs off the UI thread. "position" holds an author uid, not a list index, and is compared with
 * each author's uid.
 */
class FollowStateUpdater extends Thread {
    final DynamicFragment fragment;

	private final int position;
	private final boolean followed;

	FollowStateUpdater(DynamicFragment f, int i, boolean b) {
        this.fragment = f;
		position = i;
		followed = b; 
	}
	
	public void run()
	{
		super.run();

		// index 0 is skipped, the list starts with a placeholder entry
		for (int i = 1; i < fragment.items.size(); i++) {
			BlogObject b = (BlogObject) fragment.items.get(i);
			if(b.getAuthor().getUid() == position)
			{
				b.getAuthor().setFollowed(followed);
				BlogCache.updateBlog(fragment.getActivity(), b);
			}
		}
		
		// Unfollowing also removes that author's blogs from the cache. Following keeps them.
		if(!followed)
		{
			BlogCache.removeBlogsByAuthor(fragment.getActivity(), position);
		}
	}
	
}
