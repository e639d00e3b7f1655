/*
 * Background request for an SMS verification code for the activity's phone number, reporting to
 * registerTask. It posts 20 with the result on success, and the server code plus 1000 with its
 * message on a server error, or 0 without detail. Any other ApiException posts 10001.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ErrorResponse;
import com.mirizo.winbei.exception.ServerErrorException;

class RegisterVerifyCodeTask implements Runnable {

	final RegisterActivity activity;
	RegisterVerifyCodeTask(RegisterActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		WeiquanApp app = (WeiquanApp) activity.getApplication();
		try {
			Object result = app.getSmsApi().sendVerificationCode(activity.phoneNumber,0);
			Message msg = activity.registerTask.obtainMessage();
			msg.what = 20;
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
			msg.what = 10001;
			activity.registerTask.sendMessage(msg);
			Log.d(getClass().toString(), e.toString());
		}
	}
}
