/*
 * Callbacks a list raises when the user asks to refresh or to load more.
 */
package com.mirizo.winbei.xlistview;

/**
 * 下拉刷新与上拉加载回调
 */
public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
