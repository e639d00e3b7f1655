/*
 * Handles paged circle search results for SearchCircleActivity. Both outcomes end the pull refresh
 * and show the content view. On success, the first page clears the circle list, each page's
 * circles are appended, and the adapter redraws.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of found circles.
 */
class SearchCircleCallback extends PagedListCallback<CircleObject> {
    final SearchCircleActivity activity;

    SearchCircleCallback(SearchCircleActivity activity) {
        super(CircleObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<CircleObject> list) {
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
        // isFirstPage comes from PagedListCallback. Any later page is appended to the circles
        // already shown.
        if (isFirstPage())
            activity.circles.clear();
        // A null list still leads to a redraw, so a cleared first page shows up as empty.
        if (list != null)
            activity.circles.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleObject> list) {
        // On failure the current circles stay as they are, but the refresh is still ended so its
        // indicator does not stay up.
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
    }
}
