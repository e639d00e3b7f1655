/*
 * Wraps the adapter's notifyDataSetChanged in a Runnable, so the call can be posted and run after
 * the user centre's data has changed elsewhere.
 */
package com.mirizo.winbei.view;

/**
 * Redraws the user centre's list.
 */
class RefreshRunnable implements Runnable {
    final UserCenterActivity activity;

    RefreshRunnable(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
