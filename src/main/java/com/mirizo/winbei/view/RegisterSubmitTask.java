/*
 * Background registration call that builds a RegUserInput from the activity's phone number,
 * verification code and password, calls register and reports to registerTask. Success posts 1 with
 * the result. A server error posts its code plus 1000 with its message, or 0 if it carried no
 * detail, and any other ApiException posts 0.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ErrorResponse;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.RegUserInput;

class RegisterSubmitTask implements Runnable {

	final RegisterActivity activity;

	RegisterSubmitTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WeiquanApp app = (WeiquanApp) activity.getApplication();
		
		// The user name is "winbei" plus the phone number from index 7 on; for example,
		// 10000001234 gives winbei1234. A number shorter than seven characters throws
		// StringIndexOutOfBoundsException here, outside the try.
		RegUserInput user = new RegUserInput("winbei"+activity.phoneNumber.substring(7),activity.phoneNumber, activity.verifyCode);
		try {
			user.setPasswordRaw(activity.password);
			Object result = app.getUserApi().register(user);
			Message msg = activity.registerTask.obtainMessage();
			msg.what = 1;
			msg.obj = result;
			activity.registerTask.sendMessage(msg);
		} catch (ServerErrorException e) {
			Log.d(getClass().toString(), e.toString());
			Message msg = activity.registerTask.obtainMessage();
			ErrorResponse detail = e.getErrorObj();
			// server error codes are shifted by 1000
			msg.what = (null != detail) ? detail.code + 1000 : 0;
			msg.obj = (null != detail) ? detail.message : null;
			activity.registerTask.sendMessage(msg);
		} catch (ApiException e) {
			Message msg = activity.registerTask.obtainMessage();
			msg.what = 0;
			activity.registerTask.sendMessage(msg);
			Log.d(getClass().toString(), e.toString());
		}
	}
}
