/*
 * Changes the user's password off the UI thread and reports through the activity's changeTask
 * handler. After the API call returns, the new password is written into the current user and saved
 * through the user DAO, then what 1 is sent with the server reply. A server error sends its error
 * code, or 0 when it carries no error body; any other API failure sends 0.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ErrorResponse;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.UserSimple;

/**
 * 修改密码
 */
class ChangePasswordTask implements Runnable {
	private final String newPassword;
	final ChangePasswordActivity activity;

	ChangePasswordTask(ChangePasswordActivity activity, String newPassword) {
		this.activity = activity;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		WeiquanApp app = ((WeiquanApp) activity.getApplication());

		try {
			// 通过API服务器更新数据
			Message msg = activity.changeTask.obtainMessage();
			msg.what = 1;
			msg.obj=app.getUserApi().changePassword(activity.getCurrentUser().getUidStr(), newPassword);
			// 在客户端更新数据
			UserSimple currentUser = activity.getCurrentUser();
			currentUser.setPasswordRaw(newPassword);
			app.getUserDao().updateUser(currentUser);

			activity.changeTask.sendMessage(msg);
		} catch (ServerErrorException e) {
			Log.d(getClass().toString(), e.toString());
			Message msg = activity.changeTask.obtainMessage();

			ErrorResponse response = e.getErrorObj();
			// A missing error body gives 0, the same code as the generic failure below.
			msg.what = response == null ? 0 : response.code; // 0 is a
																// special
																// value for
																// unknown error

			activity.changeTask.sendMessage(msg);
		} catch (ApiException e) {
			Log.d(getClass().toString(), e.toString());
			Message msg = activity.changeTask.obtainMessage();
			msg.what = 0;
			activity.changeTask.sendMessage(msg);
		}
		
		
	}
}
