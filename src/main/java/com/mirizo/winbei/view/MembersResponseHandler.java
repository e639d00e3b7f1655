/*
 * Fills ApprovalMembersActivity's list of join requests from a paged reply. An offset of 0
 * replaces the list; any other offset appends.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleOrdersObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 入圈申请列表: 第一页替换, 之后追加
 */
class MembersResponseHandler extends DataListHandler<CircleOrdersObject> {

    private final ApprovalMembersActivity activity;

    MembersResponseHandler(ApprovalMembersActivity activity) {
        super(CircleOrdersObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            ArrayList<CircleOrdersObject> list) {
        // Both outcomes stop the spinner and show the content, so a failure keeps the old rows
        // visible instead of a loading state.
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
        // Offset 0 marks a refresh: the old requests are cleared, so a request approved since then
        // disappears; a later offset keeps them and appends.
        if (activity.pageOffset == 0) activity.orders.clear();
        // A null list adds nothing, so a first-page reply without data leaves the list empty.
        if (list != null) activity.orders.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleOrdersObject> list) {
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
    }
}
