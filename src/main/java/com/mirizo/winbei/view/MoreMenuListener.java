/*
 * Acts on the choice from a blog's menu. It matches the chosen label against the string resources
 * rather than by position, because the entries differ from blog to blog. Favorite and unfavorite
 * call the matching request, both follow labels toggle the author's follow state, and delete opens
 * a confirmation prompt.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogObject;

class MoreMenuListener implements DialogInterface.OnClickListener {
	final BlogListActivity activity;
	private final String[] items;
	private final BlogObject blogObject;

	MoreMenuListener(BlogListActivity act,
			String[] its, BlogObject blogObj) {
		activity = act;
		items = its;
		blogObject = blogObj;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.getResources()
				.getString(R.string.more_favorite_cancel)
				.equals(items[which])) {
			activity.cancelFavorite(blogObject);
		} else if (activity.getResources().getString(R.string.more_favorite)
				.equals(items[which])) {
			activity.addFavorite(blogObject);
		} else if (activity.getResources()
				.getString(R.string.more_followed_cancel)
				.equals(items[which])
				|| activity.getResources()
						.getString(R.string.more_followed)
						.equals(items[which])) {
			activity.toggleFollow(blogObject.getAuthor());
		} else if (activity.getResources().getString(R.string.more_delete)
				.equals(items[which])) {
			AlertDialog.Builder Builder = new AlertDialog.Builder(activity);
			Builder.setTitle("警告！");
			Builder.setMessage("确定删除这篇文章吗？");
			// Here the positive button cancels and the neutral one confirms, so deletion happens
			// only through DeleteConfirmListener.
			Builder.setPositiveButton("取消", new CancelDialogListener2(this));
			Builder.setNeutralButton("确定", new DeleteConfirmListener(this, blogObject));
			Builder.show();

		}
	}
}
