/*
 * Moves the shared tabBarView in and out of buttonContainer as the list scrolls, so exactly one
 * copy of the tab bar is pinned whenever the list's own tab row is off screen.
 */
package com.mirizo.winbei.view;

import android.widget.AbsListView;

/**
 * Keeps the user centre's tab bar in view: once the list's own tab row (row 2, after the pull
 * header and the user) has scrolled off the top, the tab bar is shown pinned above the list.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final UserCenterActivity activity;

    ScrollListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A firstVisibleItem of 2 or more means rows 0 and 1 are off screen. For example,
        // scrolling to first item 3 pins the bar, and scrolling back to item 1 unpins it.
        if (firstVisibleItem >= 2) {
            // onScroll fires on every scroll step. The parent check prevents adding the same view
            // twice, which Android rejects for a view that already has a parent.
            if (activity.tabBarView.getParent() == null)
                activity.buttonContainer.addView(activity.tabBarView);
        } else if (activity.tabBarView.getParent() != null) {
            activity.buttonContainer.removeView(activity.tabBarView);
        }
    }
}
