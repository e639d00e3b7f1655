package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.CircleActionListener;
import com.mirizo.winbei.object.CircleObject;

import java.util.ArrayList;

/**
 * Circle rows: name, summary and, for a circle the user hasn't joined, a join button that reports
 * to the context, a CircleActionListener.
 */
public class CircleAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Object> circles;
	private final LayoutInflater inflater;

	public CircleAdapter(Context context, ArrayList<Object> circles) {
		this.context = context;
		this.circles = circles;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.circle_search_item, parent, false);
		}
		final CircleObject circle = (CircleObject) circles.get(position);
		((TextView) convertView.findViewById(R.id.circle_name)).setText(circle.getName());
		((TextView) convertView.findViewById(R.id.circle_summary)).setText(circle.getSummary());
		View join = convertView.findViewById(R.id.circle_join);
		join.setVisibility(circle.getIsJoined() ? View.GONE : View.VISIBLE);
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CircleActionListener) context).onCircleClick(circle);
			}
		});
		return convertView;
	}
}
