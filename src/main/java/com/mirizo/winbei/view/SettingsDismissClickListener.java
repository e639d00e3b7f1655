/*
 * Dialog button handler that dismisses the activity's fontSizeDialog, whichever dialog delivered
 * the click.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

class SettingsDismissClickListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDismissClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.fontSizeDialog.dismiss();
	}
}
