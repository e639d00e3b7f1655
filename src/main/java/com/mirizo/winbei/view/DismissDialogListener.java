package com.mirizo.winbei.view;

import android.content.DialogInterface;

/**
 * Closes the dialog for any button; the activity is held but not used.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;

	DismissDialogListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
