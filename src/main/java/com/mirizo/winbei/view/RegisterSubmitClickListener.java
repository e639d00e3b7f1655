/*
 * On click, requests a verification code for the entered phone number and starts codeCountdown at
 * the same time.
 */
package com.mirizo.winbei.view;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {
	
	final RegisterActivity activity;

	RegisterSubmitClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.requestVerifyCode();
		activity.codeCountdown.startCountdown();
	}

}
