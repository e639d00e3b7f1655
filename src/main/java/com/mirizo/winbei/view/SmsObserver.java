/*
 * Forwards every change in the watched content to BindMobilePhoneActivity.readSmsCode. onChange
 * runs on the thread of the Handler passed in. Any change triggers a read, including changes
 * unrelated to a new code.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the SMS store; each change makes the bind screen look for a new code.
 */
class SmsObserver extends ContentObserver {
	final Context context;
	final BindMobilePhoneActivity activity;

	SmsObserver(Context context, BindMobilePhoneActivity activity, Handler handler) {
		super(handler);
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.readSmsCode();
	}
}
