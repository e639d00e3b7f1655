/*
 * Maps a tapped entry of a blog's more-menu to an action by comparing the entry's label with
 * string resources, so labels must hold the same strings the menu was built from. Favorite and
 * unfavorite go to the activity, both follow entries reload the screen, and delete asks for
 * confirmation first.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogObject;

class BlogMenuClickListener implements DialogInterface.OnClickListener {

	final UserProfileInfoActivity activity;
	
	private final BlogObject blog;
	private final String[] labels;
	
	BlogMenuClickListener(UserProfileInfoActivity activity, String[] labels, BlogObject blog) {
			this.activity = activity;
			this.labels = labels;
			this.blog = blog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Matching is by text rather than by index, and a label that matches no resource is
		// ignored.
		if (activity.getResources().getString(R.string.more_favorite_cancel).equals(labels[which])) {
			activity.unfavoriteArticle(blog);
		} else if (activity.getResources().getString(R.string.more_favorite).equals(labels[which])) {
			activity.favoriteArticle(blog);
		} else if (activity.getResources().getString(R.string.more_followed_cancel).equals(labels[which])
				|| activity.getResources().getString(R.string.more_followed).equals(labels[which])) {
			activity.reloadInBackground();
		} else if (activity.getResources().getString(R.string.more_delete).equals(labels[which])) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("警告！");
			builder.setMessage("确定删除这篇文章吗？");
			// The positive button is the cancel action; only the neutral button deletes.
			builder.setPositiveButton("取消", new CancelDialogListener(this));
			builder.setNeutralButton("确定", new DeleteBlogClickListener(this, blog));
			builder.show();
		}
	}

}
