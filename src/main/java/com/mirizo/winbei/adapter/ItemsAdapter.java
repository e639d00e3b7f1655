/*
 * Common base of the list adapters. It wraps the caller's ArrayList without copying, so subclasses
 * and callers share one list, and it answers count, item and id from that list. Subclasses only
 * supply getView, and they may feed background load results in through showPage.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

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

    /**
     * Shows a page loaded in the background: what 0 carries it in obj and the request code in
     * arg1 (1 = next page, others replace the items); other values carry an error message.
     */
    protected void showPage(Context context, Message msg) {
        if (msg.what == 0) {
            ArrayList<T> page = (ArrayList<T>) msg.obj;
            // Any request code other than 1 clears the list first, so a refresh replaces the items
            // while a next page appends. A null page still clears on refresh.
            if (msg.arg1 != 1)
                items.clear();
            if (page != null)
                items.addAll(page);
            notifyDataSetChanged();
        } else if (msg.obj != null) {
            // On error with a null obj nothing is shown, and the items stay as they were.
            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
