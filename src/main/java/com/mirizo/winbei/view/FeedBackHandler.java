/*
 * Handles the feedback reply messages on the handler's thread.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Closes the wait dialog; on success thanks the user and leaves the feedback screen.
 */
class FeedBackHandler extends Handler {
	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The wait dialog closes for every message, including unknown codes, and this step is
		// skipped if the dialog was never made.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 1:
			// On failure the screen stays open, so the feedback can be sent again.
			Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
