/*
 * Base activity for screens with a pull-down-refresh, load-more list. Subclasses hand in a
 * WeiquanListView and a BaseObjAdapter; the refresh and load-more callbacks it overrides pass each
 * request on to that adapter. The same list view is returned by getPullToRefreshView. setListView
 * must run before updateListState, which uses listView without a null check.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;

import com.mirizo.winbei.Adapter.BaseObjAdapter;
import com.mirizo.winbei.listener.PullRefreshView;
import com.mirizo.winbei.widget.WeiquanListView;

/**
 * 提供可以下拉刷新，上拉加载的列表基类
 */
public abstract class BaseListFragment extends HostActivity{

    private WeiquanListView listView;
    private BaseObjAdapter adapter;
    /**
     * A null argument is ignored, so any adapter set earlier stays in place; setListView follows
     * the same rule.
     */
    protected void setAdapter(BaseObjAdapter adapter) {
        if(adapter != null)
            this.adapter = adapter;
    }
    
    protected void setListView(WeiquanListView listView) {
        if(listView != null)
            this.listView = listView;
    }
    /**
     * Pull-down and the footer are switched independently of each other.
     */
    protected void updateListState(boolean isEnablePullDown,
            boolean isHasmoreData) {
        if (isEnablePullDown) {
            listView.enablePullDown();
        } else {
            listView.disablePullDown();
        }
        if (isHasmoreData) {
            listView.showFooter();
        } else {
            listView.hideFooter();
        }
        listView.setHasMore(true, 1);
    }


    @Override
    public void onRefresh() {
        // Does nothing until setAdapter has supplied an adapter; onLoadMore follows the same rule.
        if(adapter != null)
            adapter.refresh();
    }



    @Override
    public void onLoadMore() {
        if(adapter != null ) {
            adapter.loadMore();
        }
    }

    @Override
    public PullRefreshView getPullToRefreshView() {
        return listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    
}
