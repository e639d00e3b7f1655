/*
 * Main-thread receiver for FirstUserInfoActivity's photo upload result.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The reply of the own-photo upload (what 0 with the reply text, what 1 on failure); with the
 * uploaded URL the profile is saved.
 */
class AvatarUploadHandler extends Handler {
	final FirstUserInfoActivity activity;

	AvatarUploadHandler(FirstUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 0 is parsed. A reply from which extractUploadedUrl gets null is handled like
		// what 1: a toast is shown and the profile is not saved.
		String url = msg.what == 0 ? activity.extractUploadedUrl((String) msg.obj) : null;
		if (url != null) {
			activity.iconUrl = url;
			activity.updateUserInfo();
		} else {
			Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
