/*
 * Lists circles in circle_search_item rows and routes join taps to a CircleActionListener. That
 * listener is the context itself or one given by the caller, as FeedAdapter does.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.CircleActionListener;
import com.mirizo.winbei.object.CircleObject;

import java.util.ArrayList;

/**
 * Circle rows: name, summary and, for a circle the user hasn't joined, a join button that reports
 * to a CircleActionListener (the context unless one is given).
 */
public class CircleAdapter extends ItemsAdapter<Object> {
	private final LayoutInflater inflater;
	private final CircleActionListener listener;

	public CircleAdapter(Context context, ArrayList<Object> circles) {
		// Construction fails with ClassCastException if the context does not implement
		// CircleActionListener.
		this(context, circles, (CircleActionListener) context);
	}

	/** For a list inside a fragment, which is not a context: the join button reports to listener. */
	public CircleAdapter(Context context, ArrayList<Object> circles, CircleActionListener listener) {
		super(circles);
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.circle_search_item, parent, false);
		}
		// Items must be CircleObject. The click handler captures this bind's circle, so a recycled
		// row reports the right one.
		final CircleObject circle = (CircleObject) items.get(position);
		((TextView) convertView.findViewById(R.id.circle_name)).setText(circle.getName());
		((TextView) convertView.findViewById(R.id.circle_summary)).setText(circle.getSummary());
		View join = convertView.findViewById(R.id.circle_join);
		// The listener is set even when the button is hidden, because a recycled row may show the
		// button again.
		join.setVisibility(circle.getIsJoined() ? View.GONE : View.VISIBLE);
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCircleClick(circle);
			}
		});
		return convertView;
	}
}
