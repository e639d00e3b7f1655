/*
 * UI handler for UserInfoActivity: what 1 shows the text of obj as a toast, and what 2 runs
 * submitTextInfo on the handler's thread.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserInfoMessageHandler extends Handler {

	final UserInfoActivity activity;
	
	UserInfoMessageHandler(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 1:
			Toast.makeText(activity, m.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			activity.submitTextInfo();
			break;
		}
	}
}
