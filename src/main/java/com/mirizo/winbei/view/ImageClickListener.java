package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A tap on a picked image's thumbnail offers to remove it from the post.
 */
class ImageClickListener implements View.OnClickListener {
	final WriteArticleActivity activity;

	ImageClickListener(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		new AlertDialog.Builder(activity).setMessage("删除这张图片？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.uploadImages.remove(v.getTag());
						activity.refreshImageList();
					}
				}).setNegativeButton("取消", null).show();
	}
}
