/*
 * A static wrapper that forwards events and activity resume and pause to Baidu's StatService. Each
 * event is sent with no label and a count of 1, and the page methods do nothing.
 */
package com.mirizo.winbei.analytics;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Usage statistics, sent through the Baidu StatService.
 */
public class Analytics {

    public static void onEvent(Context context, String eventId) {
        StatService.onEvent(context, eventId, null, 1);
    }

    public static void onResume(Context context) {
        StatService.onResume(context);
    }

    public static void onPause(Context context) {
        StatService.onPause(context);
    }

    /** StatService counts pages by activity (onResume/onPause); page names are not sent. */
    public static void onPageStart(String pageName) {
    }

    /**
     * Does nothing, like onPageStart.
     */
    public static void onPageEnd(String pageName) {
    }
}
