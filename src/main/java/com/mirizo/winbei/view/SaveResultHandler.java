/*
 * Turns the outcome of a save into feedback on the host activity. what 0 shows a failure toast,
 * what 1 shows a success toast and closes the activity, and any other value only dismisses the
 * progress dialog.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.widget.SmallDialog;

import java.lang.ref.WeakReference;

/**
 * The message handler for saving actions
 *
 */
class SaveResultHandler extends Handler {

	/**
	 * Both references are weak so the activity and dialog can be collected while messages are
	 * queued; when the activity has been collected, the message is dropped.
	 */
	WeakReference<HostActivity> activityRef = null;
	WeakReference<SmallDialog> dialogRef = null;

	SaveResultHandler(HostActivity activity, SmallDialog dialog) {
		activityRef = new WeakReference<HostActivity>(activity);
		dialogRef = new WeakReference<SmallDialog>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		HostActivity activity = activityRef.get();
		SmallDialog saveSettingDialog = dialogRef.get();
		if (activity == null) return;
		
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT)
					.show();
			saveSettingDialog.dismiss();
			break;
		case 1:
			Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT)
					.show();
			saveSettingDialog.dismiss();
			// finish runs only on success, after the dialog has been dismissed.
			activity.finish();
			break;
		default:
			saveSettingDialog.dismiss();
		}
	}

}
