/*
 * Base for list adapters shown inside a CommonFragment. reload sends code 0, loadMoreFriends sends
 * 1 and refreshFriends sends 2, all to a handler on a background looper; loadMoreFriends also
 * carries the last item as the paging anchor. Replies return through a main-looper handler that
 * shows the page with the activity context, then ends the fragment list's refresh or load-more
 * state. Subclasses provide loadFirstPage and loadNextPage, which the refreshList and loadMore
 * hooks call; the search and update hooks return null by default. No application is cached: getApp
 * casts the context's application on each call.
 */
package com.mirizo.winbei.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.adapter.ItemsAdapter;
import com.mirizo.winbei.data.DataStore;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ListAreEmptyException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.fragment.CommonFragment;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.widget.WeiquanListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * List adapter for a CommonFragment's list. Pages load on a background looper through
 * ListMessageHandler2; the replies come back to resultHandler on the main looper, which fills
 * items and ends the fragment list's refresh or load-more state.
 */
public abstract class ListAdapterForFragment extends ItemsAdapter<BaseObj> {

    protected Context context;
    protected CommonFragment fragment;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Handler resultHandler;
    /**
     * Requests go to the looper of a DataStore created for this adapter, not to the main looper.
     */
    private Handler loadHandler;

    public ListAdapterForFragment(FragmentActivity activity, ArrayList<BaseObj> items,
            CommonFragment fragment) {
        super(items);
        // The activity is kept as the context for getApp and for showPage in the result handler.
        this.context = activity;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
        this.resultHandler = new FragmentListResultHandler(this);
        // getApp works here only because context was assigned above; moving this line before that
        // assignment would throw NullPointerException.
        this.loadHandler = new ListMessageHandler2(this,
                new DataStore(getApp(), "ListOutput").getLooper());
    }

    public abstract ArrayList<BaseObj> loadFirstPage(int count);

    public abstract ArrayList<BaseObj> loadNextPage(BaseObj last);

    /**
     * The declared exceptions make callers in this package handle loader failures; the default
     * only forwards to loadFirstPage.
     */
    ArrayList<BaseObj> refreshList(int count)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return loadFirstPage(count);
    }

    ArrayList<BaseObj> loadMore(BaseObj last)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return loadNextPage(last);
    }

    /**
     * Returns null by default, as updateList and searchByType do.
     */
    ArrayList<BaseObj> searchList(String key)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return null;
    }

    ArrayList<BaseObj> updateList(BaseObj obj)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return null;
    }

    ArrayList<BaseObj> searchByType(int type)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return null;
    }

    public WeiquanApp getApp() {
        // Casts on every call, so the application must be a WeiquanApp.
        return (WeiquanApp) context.getApplicationContext();
    }

    public DisplayImageOptions getDisplayOptions() {
        return getApp().getAvatarOptions();
    }

    public BaseObj getFirstUser() {
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Returns null on an empty list; loadMoreFriends then sends that null as its anchor.
     */
    public BaseObj getLastUser() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * No bounds check beyond what items.get does.
     */
    public BaseObj getUserAt(int position) {
        return items.get(position);
    }

    public void reload() {
        loadHandler.sendEmptyMessage(0);
    }

    public void refreshFriends() {
        loadHandler.sendEmptyMessage(2);
    }

    public void loadMoreFriends() {
        // Code 1 carries the last row, or null when the list is empty; codes 0 and 2 carry
        // nothing.
        Message msg = loadHandler.obtainMessage(1);
        msg.obj = getLastUser();
        loadHandler.sendMessage(msg);
    }

    /** Redraws the list after the row at position changed. */
    public void updateItem(int position) {
        // position is not used. The whole list is told to redraw, so the changed row is rebound
        // along with the rest.
        notifyDataSetChanged();
    }

    /**
     * Shows what the background looper loaded, then ends the list's refresh (arg1 1: load-more).
     */
    static class FragmentListResultHandler extends Handler {
        final ListAdapterForFragment adapter;

        FragmentListResultHandler(ListAdapterForFragment adapter) {
            // The main looper, so the UI work runs on the UI thread whatever thread creates the
            // adapter.
            super(Looper.getMainLooper());
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            // The page is shown first. The list view is looked up afterwards and may be null, in
            // which case only the rows change. arg1 1 ends the load-more footer; any other value
            // resets the refresh header.
            adapter.showPage(adapter.context, msg);
            WeiquanListView listView = adapter.fragment.getListView();
            if (listView != null) {
                if (msg.arg1 == 1) {
                    listView.getMoreComplete();
                } else {
                    listView.reset();
                }
            }
        }
    }
}
