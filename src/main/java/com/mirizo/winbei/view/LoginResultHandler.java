/*
 * Background-looper handler that performs the blocking login calls and reports to
 * LoginActivity.uiHandler. what 1 logs in with the phone and password from the message bundle, and
 * what 100 logs in with the UserThirdParty in obj. On success the user is marked logged in and
 * saved with any Sina or QQ bindings, then arg1 2 is posted. On failure, arg1 0 carries the
 * exception message, and arg1 1 follows a second later.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.api.UserApi;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;

final class LoginResultHandler extends Handler {

	public LoginResultHandler(Looper looper) {
		super(looper);
	}
	
	/**
	 * Sends the error first, then waits through loginHelper.delay(1000) on this looper thread
	 * before the follow-up, so the toast appears before the input is refocused.
	 */
	protected void handleLoginError(Message errorMsg, Message cancelMsg, Exception e) {
		errorMsg.obj = e.getMessage();
		errorMsg.arg1 = 0;
		LoginActivity.uiHandler.sendMessage(errorMsg);

		LoginActivity.loginHelper.delay(1000L);
		cancelMsg.arg1 = 1;
		LoginActivity.uiHandler.sendMessage(cancelMsg);
	}
	
	private void saveLogin(WeiquanApp app, UserSimple user){
		// The login flag is set before saving so that the stored user row is marked as logged in.
		user.setIsLogin(1);
		app.getUserDao().saveUser(user);
		if (user.getSinaBinding() != null) {
			app.getAccountDao().saveBinding(user.getUid(), UserThirdParty.SINA_LOGIN, user.getSinaBinding());
		}
		if (user.getQQBinding() != null) {
			app.getAccountDao().saveBinding(user.getUid(), UserThirdParty.QQ_LOGIN, user.getQQBinding());
		}
	}

	@Override
	public void handleMessage(Message msg) {
		WeiquanApp app = LoginActivity.loginHelper.getAppInstance();
		UserApi api = app.getUserApi();
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Bundle bundle = msg.getData();
			Message errorMsg = new Message();
			Message cancelMsg = new Message();
			try {
				UserSimple user = api.login(bundle.getString("mobilePhone"),
						bundle.getString("password"));
				// The typed password is kept on the user object before saving, and login type 0 is
				// set for the phone-and-password path.
				user.setPasswordRaw(bundle.getString("password"));
				user.setLoginType(0);
				saveLogin(app, user);
				cancelMsg.arg1 = 2;
				LoginActivity.uiHandler.sendMessage(cancelMsg);
			} catch (Exception e) {
				handleLoginError(errorMsg, cancelMsg, e);
			}
			break;
		case 100: // Third party login.
			UserThirdParty input = (UserThirdParty) msg.obj;
			Message errmsg = new Message();
			Message cancelmsg = new Message();
			try {
				UserSimple user = api.loginWithThirdParty(input);
				user.setLoginType(input.AccountType);
				saveLogin(app, user);			
				cancelmsg.arg1 = 2;
				// Unlike case 1, the saved user also rides along in obj, though the UI handler's
				// case 2 does not read it.
				cancelmsg.obj = user;
				LoginActivity.uiHandler.sendMessage(cancelmsg);
			} catch (Exception e) {
				handleLoginError(errmsg, cancelmsg, e);
			}
			break;
		}
	}
}
