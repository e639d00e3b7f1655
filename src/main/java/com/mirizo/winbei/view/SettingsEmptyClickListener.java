/*
 * Dialog button handler that does nothing on click; the stored activity is never read.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

class SettingsEmptyClickListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	
	SettingsEmptyClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
