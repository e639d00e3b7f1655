/*
 * Holds one people row's looked-up views, plus the adapter that created it.
 */
package com.mirizo.winbei.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FindPeopleViewHolder {
	ImageView avatarView;
	TextView nameView;
	TextView descriptionView;
	ImageView followView;
	final FindPeopleAdapter owner;

	FindPeopleViewHolder(FindPeopleAdapter owner) {
		this.owner = owner;
	}
}
