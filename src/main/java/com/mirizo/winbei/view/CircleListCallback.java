/*
 * Fills the user centre's circles list from one page of a paged request, then redraws the current
 * tab.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of the circles the user centre's user created.
 */
class CircleListCallback extends PagedListCallback<CircleObject> {
    final UserCenterActivity activity;

    CircleListCallback(UserCenterActivity activity) {
        super(CircleObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<CircleObject> list) {
        // Both paths end the pull-to-refresh indicator and swap the loader to content, so a failed
        // load never leaves the spinner showing.
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
        // The first page replaces what is held, later pages append, and a null list adds nothing.
        if (isFirstPage())
            activity.circles.clear();
        if (list != null)
            activity.circles.addAll(list);
        activity.refreshCurrentTab();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleObject> list) {
        // A failed page leaves the held circles as they were.
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
    }
}
