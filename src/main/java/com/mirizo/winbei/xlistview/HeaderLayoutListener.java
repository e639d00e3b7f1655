/*
 * One-shot layout listener: it reads headerContent's height after a layout pass, when the height
 * is known, and then unregisters.
 */
package com.mirizo.winbei.xlistview;

import android.view.ViewTreeObserver;

/**
 * 头部布局完成后记下头部内容高度
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final MsgListView listView;

    HeaderLayoutListener(MsgListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        // Removed so that later layouts do not overwrite headerHeight.
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
