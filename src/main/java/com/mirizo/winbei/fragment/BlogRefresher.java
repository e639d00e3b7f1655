package com.mirizo.winbei.fragment;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

/**
 * Replaces the fragment's copy of a blog with the cached copy and asks the handler to redraw.
 */
class BlogRefresher extends Thread {
    final DynamicFragment fragment;

	private final BlogObject blog;
	BlogRefresher(DynamicFragment f, BlogObject blog) {

        this.fragment = f;
		this.blog = blog;
	}
	
	public void run()
	{
		super.run();

		String blogid = blog.getID();
		
		BlogObject b = BlogCache.blogs.get(blogid);
		
		// Nothing to do when the blog is not in the cache.
		if(b == null) return;
		
		for(int i = 0; i< fragment.items.size(); i++)
		{
		BlogObject bo = (BlogObject)fragment.items.get(i);
			// The null check skips the placeholder entry. Only the first matching entry is
			// replaced.
			if(bo != null && bo.getID().equals(b.getID()))
			{
				fragment.items.set(i, b);
				DynamicFragment.handler.obtainMessage(0).sendToTarget();
				break;
			}
		}
		
	}
}
