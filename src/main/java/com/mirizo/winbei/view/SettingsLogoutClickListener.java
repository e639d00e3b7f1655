/*
 * Logout button handler that closes the dialog, logs out every account through the app, clears the
 * saved password, stops ChatService and rebuilds the settings layout.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.util.PreferenceUtil;

class SettingsLogoutClickListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	
	SettingsLogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.getApp().logoutAll();
		// The chat login is the user's: without a saved password nothing reconnects it.
		PreferenceUtil.putString(activity, "password", "");
		activity.stopService(new Intent(activity, ChatService.class));
		// Runs last so that the layout is rebuilt after logout has cleared the user's state.
		activity.initLayout();
	}
}
