/*
 * Fills MessagesActivity's message list from a paged reply; offset 0 replaces the list and later
 * offsets append.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.MessageObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 消息列表: 第一页替换, 之后追加
 */
class MessageListHandler extends DataListHandler<MessageObject> {

    private final MessagesActivity activity;

    MessageListHandler(MessagesActivity activity) {
        super(MessageObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            ArrayList<MessageObject> list) {
        // The spinner and loading view are reset on both paths, so a failed page leaves the rows
        // already shown.
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
        // Clearing only at offset 0 means a refresh drops stale messages while loading more keeps
        // them.
        if (activity.pageOffset == 0) activity.messageList.clear();
        if (list != null) activity.messageList.addAll(list);
        // Redrawing goes through the activity, not directly to an adapter.
        activity.notifyDataChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<MessageObject> list) {
        activity.listView.onRefreshComplete();
        activity.listHelper.showContent();
    }
}
