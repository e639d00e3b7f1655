/*
 * Holds the search row's layout so BlogListAdapter2 can reuse it without a lookup.
 */
package com.mirizo.winbei.Adapter;

import android.widget.LinearLayout;

class SearchBlogViewHolder {
	final BlogListAdapter2 adapter;
	LinearLayout searchLayout;

	SearchBlogViewHolder(BlogListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
