/*
 * A dialog button listener that only dismisses the dialog; onClick never reads the activity it
 * keeps.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final Activity activity;

	DismissDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
