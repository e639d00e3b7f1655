/*
 * Base for list adapters driven by a HostActivity. The UI calls post numbered requests to a
 * handler on a background looper: loadData sends 0, loadMore sends 1 and refresh sends 2. loadMore
 * also carries the current last item as the paging anchor. Replies come back through a main-looper
 * handler, which shows the page and ends the host's pull-to-refresh state. Subclasses supply
 * loadFirstPage and loadNextPage, which the refresh hooks call; the search and update hooks return
 * null unless a class in this package overrides them.
 */
package com.mirizo.winbei.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.adapter.ItemsAdapter;
import com.mirizo.winbei.data.DataStore;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ListAreEmptyException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.listener.PullRefreshView;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.view.HostActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * List adapter over a ListData of a HostActivity. Pages load on a background looper through
 * ListMessageHandler; the replies come back to resultHandler on the main looper, which fills the
 * list and ends the host's pull-to-refresh or load-more state.
 */
public abstract class BaseObjAdapter extends ItemsAdapter<BaseObj> {

    protected WeiquanApp application;
    protected HostActivity hostView;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Package-private, so classes in this package can post results to it; it always runs on the
     * main looper.
     */
    Handler resultHandler;
    /**
     * Requests sent here are handled on the looper of a DataStore created for this adapter, not on
     * the main looper.
     */
    private Handler loadHandler;

    public BaseObjAdapter(HostActivity activity, ListData<BaseObj> listData) {
        super(listData);
        this.hostView = activity;
        // The cast requires the application object to be a WeiquanApp; otherwise construction
        // fails with ClassCastException.
        this.application = (WeiquanApp) activity.getApplicationContext();
        this.inflater = LayoutInflater.from(activity);
        this.resultHandler = new ListResultHandler(this);
        this.loadHandler = new ListMessageHandler(this,
                new DataStore(application, "ListOutput").getLooper());
    }

    public abstract ListData<BaseObj> loadFirstPage(int count);

    public abstract ListData<BaseObj> loadNextPage(BaseObj last);

    /**
     * The declared checked exceptions force callers in this package to handle loader failures,
     * although the default only forwards to loadFirstPage.
     */
    ListData<BaseObj> refreshNew(int count)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return loadFirstPage(count);
    }

    ListData<BaseObj> refreshFooter(BaseObj last)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return loadNextPage(last);
    }

    /**
     * Returns null unless overridden, so callers receive null as the result.
     */
    ListData<BaseObj> searchNew(String key)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return null;
    }

    ListData<BaseObj> updateList(BaseObj obj)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return null;
    }

    ListData<BaseObj> searchById(int id)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return null;
    }

    public WeiquanApp getApp() {
        return application;
    }

    public HostActivity getHostActivity() {
        return hostView;
    }

    public DisplayImageOptions getDisplayOptions() {
        return application.getAvatarOptions();
    }

    public int getCurrentUid() {
        return application.getCurrentUser().getUid();
    }

    public int getUserId() {
        return getCurrentUid();
    }

    /**
     * Returns null, not an exception, when the list is empty.
     */
    public BaseObj getFirstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public BaseObj getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * No bounds check here; an index outside the list fails in items.get.
     */
    public BaseObj getItemAt(int index) {
        return items.get(index);
    }

    /** First load of the list. */
    public void loadData() {
        loadHandler.sendEmptyMessage(0);
    }

    /**
     * Code 2 is sent for a refresh and code 0 for the first load; neither carries a payload,
     * unlike code 1.
     */
    public void refresh() {
        loadHandler.sendEmptyMessage(2);
    }

    public void loadMore() {
        // obtainMessage takes a pooled Message already targeted at loadHandler. obj is the last
        // item, or null when the list is empty, so in that case no anchor is sent.
        Message msg = loadHandler.obtainMessage(1);
        msg.obj = getLastItem();
        loadHandler.sendMessage(msg);
    }

    /**
     * Shows what the background looper loaded, then ends the pull-to-refresh (arg1 1: load-more).
     */
    static class ListResultHandler extends Handler {
        final BaseObjAdapter adapter;

        ListResultHandler(BaseObjAdapter adapter) {
            // Bound to the main looper whatever thread builds the adapter, so showPage and the
            // pull view calls run on the UI thread.
            super(Looper.getMainLooper());
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            PullRefreshView pullView = adapter.hostView.getPullToRefreshView();
            // The page is shown before the pull view is told to stop, so the new rows are in place
            // when it resets. arg1 1 marks a load-more reply and ends the footer with
            // getMoreComplete; any other value resets the header refresh. With no pull view, only
            // the list is filled.
            adapter.showPage(adapter.hostView, msg);
            if (pullView != null) {
                if (msg.arg1 == 1) {
                    pullView.getMoreComplete();
                } else {
                    pullView.reset();
                }
            }
        }
    }
}
