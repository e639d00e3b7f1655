/*
 * Confirm button of the delete prompt: it sends the delete request through the menu listener's
 * activity. The list changes only once the server replies.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

import com.mirizo.winbei.object.BlogObject;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MoreMenuListener parent;
	private final BlogObject blogObject;

	DeleteConfirmListener(MoreMenuListener parentObj, BlogObject blog) {
		parent = parentObj;
		blogObject = blog;
	}

	@Override
	public void onClick(DialogInterface dailog, int which) {
		parent.activity.deleteBlog(blogObject);
	}
}
