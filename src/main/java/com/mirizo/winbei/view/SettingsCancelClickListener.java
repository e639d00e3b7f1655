/*
 * Dialog button handler that just dismisses the dialog that was clicked; the stored activity is
 * not used.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

class SettingsCancelClickListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	
	SettingsCancelClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
