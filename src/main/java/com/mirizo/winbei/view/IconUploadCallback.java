/*
 * Receives the avatar upload result for the user info screen.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.util.ImageFileUtils;

import java.io.File;

class IconUploadCallback implements RequestCallback {

	final UserInfoActivity activity;

	IconUploadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception e) {
		// what 1 carries the exception to the activity's handler.
		activity.handler.obtainMessage(1, e).sendToTarget();
	}

	@Override
	public void onSuccess(Object result) {
		// delete temp file
		ImageFileUtils.deleteRecursively(new File(activity.avatarPath));
		activity.avatarPath = null;
		activity.iconUrl = result.toString();
		activity.handler.obtainMessage(2).sendToTarget();
	}

}
