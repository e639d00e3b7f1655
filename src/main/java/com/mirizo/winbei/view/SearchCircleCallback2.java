/*
 * Handles paged circle-member search results for UserSelectActivity. It fills the same users list
 * and userAdapter that SearchUserCallback fills. Both outcomes end the refresh and show the
 * content view. On success, the first page clears users before the members' users are appended.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleMembersObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of found members of a circle: their users are the ones to pick from.
 */
class SearchCircleCallback2 extends PagedListCallback<CircleMembersObject> {
    final UserSelectActivity activity;

    SearchCircleCallback2(UserSelectActivity activity) {
        super(CircleMembersObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<CircleMembersObject> list) {
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
        if (isFirstPage())
            activity.users.clear();
        if (list != null) {
            for (CircleMembersObject member : list) {
                // Only the member's user is kept. This leaves users holding the same kind of user
                // objects that SearchUserCallback adds.
                activity.users.add(member.getMember());
            }
        }
        // The adapter redraws even when the list was null, so a cleared first page appears empty.
        activity.userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleMembersObject> list) {
        activity.listView.onRefreshComplete();
        // On failure the existing users are kept, and only the refresh state is ended.
        activity.listLoader.showContent();
    }
}
