/*
 * Wraps one repeating alarm whose PendingIntent starts WeiQuanService with ACTION_POLL. start
 * schedules the alarm and stop cancels it.
 */
package com.mirizo.winbei.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Has WeiQuanService check the friends' articles every interval while the main screen is shown.
 */
public class PollingTimer {

	private final AlarmManager alarmManager;
	private final long interval;
	private final PendingIntent pollIntent;

	public PollingTimer(Context context, AlarmManager alarmManager, long interval) {
		this.alarmManager = alarmManager;
		this.interval = interval;
		Intent intent = new Intent(context, WeiQuanService.class);
		intent.setAction(WeiQuanService.ACTION_POLL);
		// Request code 0 together with FLAG_UPDATE_CURRENT always yields the same PendingIntent,
		// so stop cancels the alarm set by any start.
		pollIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public void start() {
		// ELAPSED_REALTIME does not wake the device. The first poll comes one interval after
		// start, e.g. 60000 ms later for an interval of 60000.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + interval, interval, pollIntent);
	}

	public void stop() {
		alarmManager.cancel(pollIntent);
	}
}
