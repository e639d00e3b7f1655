/*
 * Base list adapter that holds a list of items and one of two hosts, a BaseActivity or a
 * FragmentActivity, along with a layout inflater, an emoji text parser and the shared image loader
 * for subclasses to use. Whichever constructor ran decides which host field is set.
 * getCurrentUserId and getDisplayOptions use that host to reach the WeiquanApp application object.
 */
package com.mirizo.winbei.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.util.SmileyParser;
import com.mirizo.winbei.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected ArrayList<T> items;

    protected BaseActivity hostView;
    protected FragmentActivity activity;
    protected LayoutInflater inflater;

    protected SmileyParser helper;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public BaseItemAdapter(FragmentActivity activity, ArrayList<T> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
        helper = new SmileyParser(activity);
    }

    public BaseItemAdapter(BaseActivity hostView, ArrayList<T> items) {
        this.hostView = hostView;
        this.items = items;
        inflater = LayoutInflater.from(this.hostView);
        helper = new SmileyParser(this.hostView);
    }

    public int getCurrentUserId() {
        // Each constructor sets only one host, so this picks whichever one was set, preferring
        // hostView.
        Context context = hostView != null ? hostView : activity;
        WeiquanApp app = (WeiquanApp)context.getApplicationContext();
        return app.getCurrentUser().getUid();
    }

    public DisplayImageOptions getDisplayOptions() {
        Context context = hostView != null ? hostView : activity;
        WeiquanApp app = (WeiquanApp)context.getApplicationContext();
        return app.getAvatarOptions();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem likewise returns null instead of indexing into
        // it.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

}
