/*
 * Turns a click on whatever view it is set on into a startLoadMore call on the MsgListView given
 * at construction.
 */
package com.mirizo.winbei.xlistview;

import android.view.View;

/**
 * 点击底部加载更多
 */
class OnFooterClickListener implements View.OnClickListener {

    private final MsgListView listView;

    OnFooterClickListener(MsgListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
