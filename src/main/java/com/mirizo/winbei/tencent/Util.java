/*
 * A toast helper that any thread can call, because the toast is always built and shown on the
 * activity's UI thread.
 */
package com.mirizo.winbei.tencent;

import android.app.Activity;
import android.widget.Toast;

/**
 * Small helpers of the QQ screens.
 */
public class Util {

	/** Shows the message as a toast on the activity's UI thread. */
	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
