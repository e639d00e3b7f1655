package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.RegUserInput;

/**
 * Saves the profile off the UI thread and reports to activity.saveTask: what 1 carries the server
 * reply, what 0 any failure.
 */
class UserInfoSaveTask implements Runnable {

	final UserInfoActivity activity;

	UserInfoSaveTask(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WeiquanApp app = (WeiquanApp) activity.getApplication();
		RegUserInput input = new RegUserInput(activity.getCurrentUser());
		input.setComeFrom(activity.location);
		input.setGenderStr(activity.gender);
		input.setSummary(activity.selfDes);
		input.setUserName(activity.userName);
		input.setIconUrl(activity.iconUrl);

		try {
			Message msg = activity.saveTask.obtainMessage();
			msg.what = 1;

			Object ret = app.getUserDataApi().updateUser(input,
					activity.getCurrentUser().getUid());

			msg.obj = ret;
			activity.saveTask.sendMessage(msg);
			// Runs only after the success message is queued; an exception from updateUser
			// skips it.
			activity.saveUserInfo();

		} catch (Exception e) {

			Message msg = activity.saveTask.obtainMessage();
			msg.what = 0;
			activity.saveTask.sendMessage(msg);
			Log.d(getClass().toString(), e.toString());
		}
	}

}
