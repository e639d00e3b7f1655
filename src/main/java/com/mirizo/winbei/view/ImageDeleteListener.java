package com.mirizo.winbei.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * The view's content description holds the key used in uploadImages. Both choices remove the image
 * and redraw the image views.
 */
class ImageDeleteListener implements
		android.content.DialogInterface.OnClickListener {
	final WriteBlogActivity activity;
	private final View view;

	ImageDeleteListener(WriteBlogActivity act, View v) {
		activity = act;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			String name = view.getContentDescription().toString();
			if (null != name && name.length() > 0) {
				activity.uploadImages.remove(name);
			}
			activity.refreshImageViews();
			break;
		case 1:
			name = view.getContentDescription().toString();
			if (null != name && name.length() > 0) {
				activity.uploadImages.remove(name);
			}
			activity.refreshImageViews();
			break;
		default:
			break;
		}

	}

}
