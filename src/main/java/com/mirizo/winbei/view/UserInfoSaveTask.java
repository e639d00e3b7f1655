package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.RegUserInput;

/**
 * Saves the profile off the UI thread and reports to activity.handler: what 1 carries the server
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
		RegUserInput input = new RegUserInput(activity.getUser());
		input.setComeFrom(activity.comeFrom);
		input.setGenderStr(activity.genderStr);
		input.setSummary(activity.summary);
		input.setUserName(activity.userName);
		input.setIconUrl(activity.iconUrl);

		try {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;

			Object ret = app.getApiE().modifyUserInfo(input,
					activity.getUser().getUid());

			msg.obj = ret;
			activity.handler.sendMessage(msg);
			// Runs only after the success message is queued; an exception from modifyUserInfo
			// skips it.
			activity.saveDone();

		} catch (Exception e) {

			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			activity.handler.sendMessage(msg);
			Log.d(getClass().toString(), e.toString());
		}
	}

}
