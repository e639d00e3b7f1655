/*
 * Dialog button handler for the write screen; it only dismisses the dialog and takes no other
 * action.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {
	final WriteBlogActivity activity;

	DismissListener(WriteBlogActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
