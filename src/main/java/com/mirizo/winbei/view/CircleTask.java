/*
 * Swaps a changed circle into the user centre's circles and items lists and redraws; though it is
 * a Thread, all the work is done on the main thread through runOnUiThread.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleObject;

/**
 * A circle came back changed (joined): it replaces the circle with the same id in the user
 * centre's circles, and the list is redrawn.
 */
class CircleTask extends Thread {
    final UserCenterActivity activity;
    private final CircleObject circle;

    CircleTask(UserCenterActivity activity, CircleObject circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void run() {
        // The lists the adapter reads are changed only on the main thread, so the adapter never
        // sees them mid-change.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                replace(activity.circles);
                replace(activity.items);
                activity.adapter.notifyDataSetChanged();
            }
        });
    }

    private void replace(java.util.ArrayList<Object> list) {
        for (int i = 0; i < list.size(); i++) {
            // Every entry with the same id is replaced and entries that are not circles are
            // skipped; with no match the list stays the same but is still redrawn.
            if (list.get(i) instanceof CircleObject && ((CircleObject) list.get(i)).getId() == circle.getId()) {
                list.set(i, circle);
            }
        }
    }
}
