/*
 * Handles paged user search results for UserSelectActivity. It fills the same users list and
 * userAdapter as SearchCircleCallback2. On success, the first page clears the list, the page is
 * appended and the adapter redraws. On failure, only the refresh is ended.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.UserSimple;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of found users to pick from.
 */
class SearchUserCallback extends PagedListCallback<UserSimple> {
    final UserSelectActivity activity;

    SearchUserCallback(UserSelectActivity activity) {
        super(UserSimple.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<UserSimple> list) {
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
        if (isFirstPage())
            activity.users.clear();
        // A null list leaves users either cleared or unchanged, and the adapter is still told to
        // redraw.
        if (list != null)
            activity.users.addAll(list);
        activity.userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<UserSimple> list) {
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
    }
}
