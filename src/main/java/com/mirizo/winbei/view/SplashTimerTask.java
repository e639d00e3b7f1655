/*
 * A TimerTask for the splash activity. Timer threads are not the UI thread, so it posts the switch
 * to WelcomeActivity through runOnUiThread, which also finishes the splash screen.
 */
package com.mirizo.winbei.view;

import java.util.TimerTask;

/**
 * The splash has been shown long enough: the start screen takes over.
 */
class SplashTimerTask extends TimerTask {
    final WinBeiADActivity activity;

    SplashTimerTask(WinBeiADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityAndFinish(WelcomeActivity.class);
            }
        });
    }
}
