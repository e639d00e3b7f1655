package com.mirizo.winbei.view;

import android.content.DialogInterface;

class SettingsLogoutClickListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	
	SettingsLogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.getApp().logout();
		activity.afterLogout();
	}
}
