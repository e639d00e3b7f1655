/*
 * Runs on the Timer's thread, so each tick moves its work to the main thread.
 */
package com.mirizo.winbei.view;

import java.util.TimerTask;

/**
 * One tick a second of the get-code countdown: shows the seconds left and, at 0, makes the button
 * usable again.
 */
class CountdownTask extends TimerTask {
	final BindMobilePhoneActivity activity;

	CountdownTask(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the count, then decrements it: from 3 the ticks show 3秒, 2秒 and 1秒, and
				// the fourth tick, seeing 0, calls resetCountdown.
				if (activity.countdownSeconds > 0) {
					activity.verifyText.setText(activity.countdownSeconds + "秒");
					activity.countdownSeconds--;
				} else {
					activity.resetCountdown();
				}
			}
		});
	}
}
