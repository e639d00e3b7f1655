package com.mirizo.winbei.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.mirizo.winbei.WeiquanApp;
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
public abstract class BaseObjAdapter extends BaseAdapter {

    protected ListData<BaseObj> list;
    protected WeiquanApp application;
    protected HostActivity hostView;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Handler resultHandler;
    private Handler loadHandler;

    public BaseObjAdapter(HostActivity activity, ListData<BaseObj> listData) {
        this.hostView = activity;
        this.list = listData;
        this.application = (WeiquanApp) activity.getApplicationContext();
        this.inflater = LayoutInflater.from(activity);
        this.resultHandler = new ListResultHandler(this);
        this.loadHandler = new ListMessageHandler(this,
                new DataStore(application, "ListOutput").getLooper());
    }

    public abstract ListData<BaseObj> loadFirstPage(int count);

    public abstract ListData<BaseObj> loadNextPage(BaseObj last);

    ListData<BaseObj> refreshNew(int count)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return loadFirstPage(count);
    }

    ListData<BaseObj> refreshFooter(BaseObj last)
            throws ServerErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return loadNextPage(last);
    }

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

    public BaseObj getFirstItem() {
        return list.isEmpty() ? null : list.get(0);
    }

    public BaseObj getLastItem() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public BaseObj getItemAt(int index) {
        return list.get(index);
    }

    /** First load of the list. */
    public void loadData() {
        loadHandler.sendEmptyMessage(0);
    }

    public void refresh() {
        loadHandler.sendEmptyMessage(2);
    }

    public void loadMore() {
        Message msg = loadHandler.obtainMessage(1);
        msg.obj = getLastItem();
        loadHandler.sendMessage(msg);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * what 0 carries the loaded page in obj and the request code in arg1 (1 = next page, others
     * replace the list); other values carry an error message.
     */
    static class ListResultHandler extends Handler {
        final BaseObjAdapter adapter;

        ListResultHandler(BaseObjAdapter adapter) {
            super(Looper.getMainLooper());
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            PullRefreshView pullView = adapter.hostView.getPullToRefreshView();
            if (msg.what == 0) {
                ListData<BaseObj> data = (ListData<BaseObj>) msg.obj;
                if (msg.arg1 != 1) {
                    adapter.list.clear();
                }
                if (data != null) {
                    adapter.list.addAll(data);
                }
                adapter.notifyDataSetChanged();
            } else if (msg.obj != null) {
                Toast.makeText(adapter.hostView, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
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
