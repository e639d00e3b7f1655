/*
 * UI handler for the registerTask messages posted by RegisterSubmitTask and
 * RegisterVerifyCodeTask. It holds the activity and dialog weakly and drops the message if the
 * activity is gone. Registration outcomes (0 to 3, plus server codes) dismiss the progress dialog,
 * while the verification-code outcomes 20 and 10001 only show a toast.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.widget.SmallDialog;

import java.lang.ref.WeakReference;

class RegisterMessageHandler extends Handler {
	
	WeakReference<RegisterActivity> activityRef = null;
	WeakReference<SmallDialog> dialogRef = null;

	RegisterMessageHandler(RegisterActivity activity, SmallDialog dialog) {
		activityRef = new WeakReference<RegisterActivity>(activity);
		dialogRef = new WeakReference<SmallDialog>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		RegisterActivity activity = activityRef.get();
		SmallDialog dialog = dialogRef.get();
		if (activity == null) return;

		switch (msg.what) {
		case 1:
			Toast.makeText(activity, R.string.reg_success, Toast.LENGTH_SHORT)
					.show();
			// On success, the string form of obj goes back to the caller as the "user" extra with
			// result code 1, and the activity finishes.
			dialog.dismiss();
			Intent data = new Intent();
			data.putExtra("user",  msg.obj.toString());
			activity.setResult(1, data);
			activity.finish();
			break;
		case 0:
			Toast.makeText(activity, R.string.reg_fail, Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
			break;
		case 2:
			Toast.makeText(activity, R.string.reg_phone_error,
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			break;
		case 3:
			Toast.makeText(activity, R.string.ver_error, Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
			break;
		case 20:
			Toast.makeText(activity, R.string.get_veri_done, Toast.LENGTH_SHORT)
					.show();
			break;
		case 10001:
			Toast.makeText(activity, R.string.get_veri_error,
					Toast.LENGTH_SHORT).show();
			break;
		// Server errors arrive here shifted by 1000; for example, server code 5 becomes 1005. The
		// toast shows the server's message when there is one, else "Error".
		default:
			Toast.makeText(activity, null != msg.obj ? msg.obj.toString() : "Error", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			break;
		}
	}
}
