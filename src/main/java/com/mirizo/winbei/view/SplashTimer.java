/*
 * A monitor-based wait. waitFor sleeps on this object's lock in a loop and recomputes the
 * remaining time after each wakeup. stop sets the flag and wakes all waiting threads.
 */
package com.mirizo.winbei.view;

/**
 * Keeps the welcome screen up for its minimum time. waitFor blocks the calling (background)
 * thread until the time has passed or stop is called.
 */
final class SplashTimer {

	private boolean stopped = false;

	synchronized void waitFor(long millis) {
		stopped = false;
		long end = System.currentTimeMillis() + millis;
		long left = millis;
		while (!stopped && left > 0) {
			try {
				wait(left);
			} catch (InterruptedException e) {
				return;
			}
			// The remaining time is recomputed from the fixed end time, so an early wakeup only
			// waits out the rest. For example, with 2000 ms and a wakeup at 500 ms, it waits 1500
			// ms more.
			left = end - System.currentTimeMillis();
		}
	}

	synchronized void stop() {
		stopped = true;
		notifyAll();
	}
}
