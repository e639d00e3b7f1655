/*
 * Adds one callback, onScrolling with a view, to the list scroll callbacks.
 */
package com.mirizo.winbei.xlistview;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表头尾滚动时的回调
 */
public interface OnScrollEndListener extends AbsListView.OnScrollListener {

    void onScrolling(View view);
}
