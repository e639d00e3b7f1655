/*
 * Lists InviteRewardObject entries in the platform's two-line row: the reward amount after a fixed
 * prefix on the first line, and its time as given on the second.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirizo.winbei.object.InviteRewardObject;

import java.util.ArrayList;

/**
 * Rows of an invited user's rewards: the amount and when it was given.
 */
public class InviteAdapter extends ItemsAdapter<Object> {
	private final LayoutInflater inflater;

	public InviteAdapter(Context context, ArrayList<Object> items) {
		super(items);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when none is recycled, and both text lines are refilled on every
		// call.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		InviteRewardObject reward = (InviteRewardObject) items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText("奖励 " + reward.getMoney());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(reward.getTime());
		return convertView;
	}
}
