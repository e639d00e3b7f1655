/*
 * Single finish callback, registered on ButtonCountdown through setOnFinishListener.
 */
package com.mirizo.winbei.blog;

public interface CountdownListener {
	void onFinish();
}
