/*
 * Shows a multi-choice list of CircleTypeObject entries, one CheckedTextView row each, and keeps
 * the checked state on the objects themselves, not in the list view. A tap on a row flips its
 * object's flag and asks the list to redraw, so getView reads the state back from the object.
 * getCheckedTypes later collects the names of the flagged entries.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.mirizo.winbei.object.CircleTypeObject;

import java.util.ArrayList;

/**
 * 可多选的类型列表(CircleTypeObject), 点击一行切换选中
 */
public class FieldAdapter extends ItemsAdapter<Object> {

    private final Context context;

    public FieldAdapter(Context context, ArrayList<Object> items) {
        super(items);
        this.context = context;
    }

    /**
     * The names of the checked rows, in list order.
     */
    public ArrayList<String> getCheckedTypes() {
        ArrayList<String> checked = new ArrayList<String>();
        // Every item must be a CircleTypeObject; any other object makes the cast fail.
        for (Object item : items) {
            CircleTypeObject type = (CircleTypeObject) item;
            if (type.getIsChecked()) checked.add(type.getCircleType());
        }
        return checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, which is fine because its text, check mark and listener
        // are all set again below.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(
                        android.R.layout.simple_list_item_multiple_choice, parent, false));
        final CircleTypeObject type = (CircleTypeObject) items.get(position);
        row.setText(type.getCircleType());
        row.setChecked(type.getIsChecked());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebound on every getView, so it always flips the object this row
                // now shows; notifyDataSetChanged then redraws the check mark from that flag.
                type.setIsChecked(!type.getIsChecked());
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
