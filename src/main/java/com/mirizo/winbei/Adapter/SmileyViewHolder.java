/*
 * Holds one emoji grid cell's image view and its owning adapter.
 */
package com.mirizo.winbei.Adapter;

import android.widget.ImageView;

class SmileyViewHolder {
	ImageView imageView;
	final SmileyGridAdapter owner;

	SmileyViewHolder(SmileyGridAdapter owner) {
		this.owner = owner;
	}
}
