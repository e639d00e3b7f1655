/*
 * Hides a loading view by posting the change to the view's own message queue, so worker threads
 * never touch the view directly.
 */
package com.mirizo.winbei.view;

import android.view.View;

/**
 * Hides a screen's loading view. Safe to call from any thread: the change is posted to the view.
 */
class LoadingHelper {

    void hide(final View loadingView) {
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                // GONE also frees the view's space in the layout.
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
