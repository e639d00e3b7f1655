/*
 * Dialog button listener that deletes the blog it was built with, through the fragment held by the
 * owning more-menu listener.
 */
package com.mirizo.winbei.fragment;

import android.content.DialogInterface;

import com.mirizo.winbei.object.BlogObject;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final MoreMenuListener owner;

	private final BlogObject blog;

	DeleteConfirmListener(MoreMenuListener moreMenuListener, BlogObject blog) {
		this.owner = moreMenuListener;
		this.blog = blog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
            owner.fragment.deleteBlog(blog);
	}

}
