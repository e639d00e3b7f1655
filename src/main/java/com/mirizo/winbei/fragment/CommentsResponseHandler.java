/*
 * Fills a CircleCommentsFragment's comment list from a parsed reply, working directly on the
 * fragment's listView, listHelper, comments and adapter. Either outcome first ends the
 * pull-to-refresh and shows the list. On success it then clears or keeps the list and redraws.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.object.CircleCommentObject;
import com.mirizo.winbei.view.DataListHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 圈子评论列表: 第一页(pageflag=0)替换, 之后追加
 */
class CommentsResponseHandler extends DataListHandler<CircleCommentObject> {

    private final CircleCommentsFragment fragment;

    CommentsResponseHandler(CircleCommentsFragment fragment) {
        super(CircleCommentObject.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            ArrayList<CircleCommentObject> list) {
        fragment.listView.onRefreshComplete();
        fragment.listHelper.showContent();
        // String.valueOf turns a null request URI into "null", so nothing is cleared and the page
        // is appended.
        if (String.valueOf(getRequestURI()).contains("pageflag=0")) fragment.comments.clear();
        // A null list keeps what is held, which after a first page means an empty list.
        if (list != null) fragment.comments.addAll(list);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleCommentObject> list) {
        // A failure leaves the comments as they were.
        fragment.listView.onRefreshComplete();
        fragment.listHelper.showContent();
    }
}
