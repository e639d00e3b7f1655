/*
 * Shows the result of a password change on its screen, holding the activity and dialog weakly and
 * doing nothing once the activity is gone. what 1 reports success, dismisses the dialog and closes
 * the screen; what 0 reports failure; any other code only dismisses the dialog.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.widget.SmallDialog;

import java.lang.ref.WeakReference;

class ChangePasswordHandler extends Handler {

	WeakReference<ChangePasswordActivity> activityRef = null;
	WeakReference<SmallDialog> dialogRef = null;

	ChangePasswordHandler(ChangePasswordActivity activity, SmallDialog dialog) {
		this.activityRef = new WeakReference<ChangePasswordActivity>(activity);
		this.dialogRef = new WeakReference<SmallDialog>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ChangePasswordActivity activity = activityRef.get();
		SmallDialog dialog = dialogRef.get();
		if (activity == null) return;
		switch (msg.what) {

		case 0:
			Toast.makeText(activity, R.string.change_pwd_fail,
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			break;
		case 1:
			Toast.makeText(activity, R.string.change_pwd_success,
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			activity.finish();
			break;
		// Server error codes sent by ChangePasswordTask that are neither 0 nor 1 end here.
		default:
			dialog.dismiss();
			break;
		}
	}
}
