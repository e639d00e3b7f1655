/*
 * Connects a PullToRefreshListView and its loading view to a ListFragmentCallback host. Pulls and
 * manual refreshes become host.onRefresh or host.onLoadMore, and the host's isLoadMoreEnabled and
 * getEmptyView decide the list's mode and empty view. initListView must run first, since every
 * other method uses the list and loading view it stores.
 */
package com.mirizo.winbei.core;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.callback.ListFragmentCallback;

/**
 * Runs a screen's pull-to-refresh list and its loading view: a pull from the top asks the host
 * for the first page, a pull from the end for the next one.
 */
public class ListViewHelper {
    private final ListFragmentCallback host;
    private PullToRefreshListView listView;
    private View loadingView;

    public ListViewHelper(ListFragmentCallback host) {
        this.host = host;
    }

    /**
     * Takes the screen's list and loading view and wires the list to the host.
     */
    public PullToRefreshListView initListView(View list, View loading) {
        listView = (PullToRefreshListView) list;
        loadingView = loading;
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                host.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                host.onLoadMore();
            }
        });
        // The screens start their first load with setRefreshing(false), which this library
        // reports only as a pull event, not to the refresh listener.
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                    PullToRefreshBase.State state, Mode direction) {
                // Only MANUAL_REFRESHING is passed on, so a pull by the user is still reported
                // once, through the refresh listener above.
                if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    host.onRefresh();
                }
            }
        });
        // Mode and empty view are set before the host receives the list in onViewCreated.
        init();
        host.onViewCreated(listView);
        return listView;
    }

    /**
     * Applies the host's paging and empty view to the list.
     */
    public void init() {
        enableRefresh();
        setupEmptyView();
    }

    /** Search lists load only when asked to, and page from the end. */
    public void initSearchMode() {
        // With load-more on, only pulls from the end are allowed, so a search list is never
        // reloaded from the top. With load-more off, the list cannot be pulled at all.
        listView.setMode(host.isLoadMoreEnabled() ? Mode.PULL_FROM_END : Mode.DISABLED);
        showContent();
    }

    /** Pick lists are loaded once and not pulled. */
    public void initSelectMode() {
        disableRefresh();
        showContent();
    }

    public void enableRefresh() {
        // BOTH lets a pull from the end reach onLoadMore; without load-more, only pull-down
        // refresh remains.
        listView.setMode(host.isLoadMoreEnabled() ? Mode.BOTH : Mode.PULL_FROM_START);
    }

    public void disableRefresh() {
        listView.setMode(Mode.DISABLED);
    }

    public void setupEmptyView() {
        // A null empty view leaves whatever empty view the list already had.
        View empty = host.getEmptyView();
        if (empty != null) {
            listView.setEmptyView(empty);
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
    }
}
