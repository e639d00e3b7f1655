/*
 * Handles paged users for UserActivity. Both outcomes end the refresh and show the content view.
 * On success, the first page clears users, each non-null page is appended and the adapter redraws.
 * On failure, the current rows are kept.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.UserSimple;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of users for a UserActivity list.
 */
class UserCallback extends PagedListCallback<UserSimple> {
    final UserActivity activity;

    UserCallback(UserActivity activity) {
        super(UserSimple.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<UserSimple> list) {
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
        if (isFirstPage())
            activity.users.clear();
        if (list != null)
            activity.users.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<UserSimple> list) {
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
    }
}
