package com.mirizo.winbei.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base for adapters showing a list: one row an item, the position as its id.
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {
    protected final ArrayList<T> items;

    protected ItemsAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
