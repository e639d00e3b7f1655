/*
 * Background thread that looks up a blog's ID in BlogCache and swaps the matching list entry for
 * the cached copy, then asks the handler to refresh the adapter. If the ID is not cached, the list
 * is left alone.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

class BlogRefresher extends Thread {
    final DynamicFragment fragment;

	private final BlogObject blog;
	BlogRefresher(DynamicFragment fragment, BlogObject blog) {

        this.fragment = fragment;
		this.blog = blog;
	}
	
	public void run()
	{
		super.run();

		String blogId = blog.getID();
		
		BlogObject cachedBlog = BlogCache.blogs.get(blogId);
		
		if(cachedBlog == null) return;
		
		for(int i = 0; i< fragment.items.size(); i++)
		{
		BlogObject item = (BlogObject)fragment.items.get(i);
			// The null check skips the placeholder entry. Only the first match is replaced, and
			// message 0 makes the handler call notifyDataSetChanged.
			if(item != null && item.getID().equals(cachedBlog.getID()))
			{
				fragment.items.set(i, cachedBlog);
				DynamicFragment.handler.obtainMessage(0).sendToTarget();
				break;
			}
		}
		
	}
}
