/*
 * Disables a button and runs a ButtonCountdownTimer for it; the timer receives this object, the
 * button and the finish text, and the listener field stays package-visible for it.
 */
package com.mirizo.winbei.blog;

import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonCountdown {

	private Button button;
	private CountDownTimer timer;
	
	CountdownListener listener;
	
	/**
	 * 
	 * @param button
	 * @param finishText
	 * @param seconds: 总时长
	 * @param secondsInFuture: Callback间隔
	 */
	public ButtonCountdown(Button button, String finishText, int seconds, int secondsInFuture){
		this.button = button;
		
		// Seconds become milliseconds and the interval is 10 ms short: seconds 60 and
		// secondsInFuture 1 give 60000 ms in total with a 990 ms interval.
		this.timer = new ButtonCountdownTimer(this, seconds*1000, secondsInFuture*1000-10, button, finishText);
	}
	
	public void startCountdown(){
		// Disabled before the timer starts, so the button can't be pressed again during the
		// countdown.
		this.button.setEnabled(false);
		this.timer.start();
	}
	
	public void setOnFinishListener(CountdownListener listener){
		this.listener = listener;
	}
	
	public void cancelCountdown(){
		// Only stops the timer; nothing here re-enables the button.
		this.timer.cancel();
	}
}
