/*
 * Fills CircleMembersActivity's member list from a paged reply. Page index 0 replaces the list;
 * any later page appends to it.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleMembersObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 圈子成员列表: 第一页替换, 之后追加
 */
class MemberListCallback extends DataListHandler<CircleMembersObject> {

    private final CircleMembersActivity activity;

    MemberListCallback(CircleMembersActivity activity) {
        super(CircleMembersObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            ArrayList<CircleMembersObject> list) {
        // Both outcomes stop the pull-to-refresh spinner and leave the loading view first, so a
        // failed request never leaves the screen stuck on loading.
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
        // With pageIndex 0 the old rows are cleared first, e.g. a refresh returning 8 members
        // shows exactly 8; at pageIndex 2 those 8 are appended.
        if (activity.pageIndex == 0) activity.members.clear();
        // A null list adds nothing, so after a first-page reply with no data the list is left
        // empty.
        if (list != null) activity.members.addAll(list);
        activity.memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleMembersObject> list) {
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
    }
}
