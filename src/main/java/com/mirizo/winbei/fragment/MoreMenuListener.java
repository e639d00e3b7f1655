/*
 * Handles a choice in a blog's more menu by comparing the chosen label with string resources.
 * Favorite and unfavorite call the fragment directly, either follow label fetches the author in
 * the background, and delete first opens a confirmation dialog.
 */
package com.mirizo.winbei.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogObject;

class MoreMenuListener implements DialogInterface.OnClickListener {
    final DynamicFragment fragment;

	private final BlogObject blog;
	private final String[] items;
	MoreMenuListener(DynamicFragment f, String[] i, BlogObject blog) {
        this.fragment = f;
		items = i;
		this.blog = blog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// items must hold the labels shown in the menu, because which indexes into it. A label
		// that matches no resource does nothing.
		if(fragment.getResources().getString(R.string.more_favorite_cancel).equals(items[which]))
		{
			fragment.deleteFavorite(blog);
		}
		else if(fragment.getResources().getString(R.string.more_favorite).equals(items[which]))
		{
			fragment.addFavorite(blog);

		}
		else if(fragment.getResources().getString(R.string.more_followed_cancel).equals(items[which]) 
				|| fragment.getResources().getString(R.string.more_followed).equals(items[which]))
		{
                fragment.fetchUserInBackground(blog.getAuthor());
		}
		else if(fragment.getResources().getString(R.string.more_delete).equals(items[which]))
		{
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(fragment.getActivity());
			dialogbuilder.setTitle("警告！");
			dialogbuilder.setMessage("确定删除这篇文章吗？");
			// The positive button only dismisses. Deletion runs from the neutral button through
			// DeleteConfirmListener.
			dialogbuilder.setPositiveButton("取消", new DismissListener(this));
			dialogbuilder.setNeutralButton("确定", new DeleteConfirmListener(this, blog));
			dialogbuilder.show();
		}
		
	}

}
