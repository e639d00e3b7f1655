/*
 * Lists gender choices as radio rows for UserInfoActivity. Each row shows one string from items
 * and is checked when it equals the activity's current gender. Clicking the row or its button
 * hands that string to a ConfirmClickListener.
 */
package com.mirizo.winbei.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirizo.winbei.Adapter.holders.RadioItemHolder;
import com.mirizo.winbei.Adapter.listeners.ConfirmClickListener;
import com.mirizo.winbei.R;
import com.mirizo.winbei.view.UserInfoActivity;

public class GenderListAdapter extends BaseAdapter {
	UserInfoActivity activity;
	String[] items;
	LayoutInflater inflater;

	public GenderListAdapter(UserInfoActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null array gives an empty list, and getItem then returns null.
		if (items != null)
			return items.length;
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null)
			return items[position];
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.gender_item, parent, false);
			holder = new RadioItemHolder(this);
			holder.rootView = convertView;
			holder.titleView = (TextView) convertView
					.findViewById(R.id.gender_text);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.gender_select);
			convertView.setTag(holder);
		} else
			holder = (RadioItemHolder) convertView.getTag();
		String title = (String) getItem(position);
		holder.titleView.setText(title);
		// check the entry matching the gender currently chosen in the activity
		if (activity.getGender().equals(title))
			holder.radioButton.setChecked(true);
		else
			holder.radioButton.setChecked(false);
		// New listeners are made on each bind so a reused row confirms its current title, not an
		// earlier one.
		holder.rootView.setOnClickListener(new ConfirmClickListener(activity,
				title));
		holder.radioButton.setOnClickListener(new ConfirmClickListener(
				activity, title));
		return convertView;
	}

}
