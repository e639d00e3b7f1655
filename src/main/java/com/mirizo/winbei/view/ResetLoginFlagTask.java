/*
 * Timer task that clears MainActivity's static loginFlag when it fires; the stored activity is
 * never read.
 */
package com.mirizo.winbei.view;

import java.util.TimerTask;

class ResetLoginFlagTask extends TimerTask {

	final MainActivity activity;

	ResetLoginFlagTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.loginFlag = false;
	}
}
