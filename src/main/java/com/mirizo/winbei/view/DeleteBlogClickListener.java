/*
 * Handles the confirm button of the delete dialog, reaching the profile activity through the menu
 * listener's field and asking it to delete the blog.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

import com.mirizo.winbei.object.BlogObject;

class DeleteBlogClickListener implements DialogInterface.OnClickListener {

	final BlogMenuClickListener menu;
	
	private final BlogObject blog;
	
	DeleteBlogClickListener(BlogMenuClickListener menu, BlogObject blog) {
		this.menu = menu;
		this.blog = blog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.activity.deleteArticle(blog);
	}

}
