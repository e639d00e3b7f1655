/*
 * Forwards the Tencent SDK's completed response to the login UI handler as arg1 1000, where it is
 * parsed into a TencentUser and used for third-party login.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.os.Message;

import com.mirizo.winbei.tencent.BaseUIListener;

class LoginTencentListener extends BaseUIListener {

	final LoginActivity activity;

	LoginTencentListener(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		Message msg = new Message();
		msg.obj = response;
		// Tencent user info response
		msg.arg1 = 1000;
		LoginActivity.uiHandler.sendMessage(msg);
	}
}
