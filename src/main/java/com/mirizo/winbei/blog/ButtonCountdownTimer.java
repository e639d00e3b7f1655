/*
 * A CountDownTimer bound to one button and its owning ButtonCountdown: onTick writes the whole
 * seconds left, and onFinish restores the button and calls the owner's listener.
 */
package com.mirizo.winbei.blog;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Shows the seconds left on the button; at the end restores its text, enables it again and tells
 * the countdown's listener.
 */
class ButtonCountdownTimer extends CountDownTimer {
	final ButtonCountdown owner;
	private final Button button;
	private final String finishText;

	ButtonCountdownTimer(ButtonCountdown owner, long millisInFuture, long countDownInterval,
			Button button, String finishText) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.button = button;
		this.finishText = finishText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds are truncated; e.g. 59,400 ms left shows 59.
		button.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
	}

	@Override
	public void onFinish() {
		button.setText(finishText);
		button.setEnabled(true);
		// The owner's listener is called last, after the button already reads finishText and is
		// enabled.
		owner.listener.onFinish();
	}
}
