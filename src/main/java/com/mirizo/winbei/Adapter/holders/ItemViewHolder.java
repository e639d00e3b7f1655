/*
 * Plain holder for one row's button, title, subtitle and avatar views, filled and read by other
 * code.
 */
package com.mirizo.winbei.Adapter.holders;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
	public Button actionButton;
	public TextView titleView;
	public ImageView avatarView;
	public TextView subtitleView;
}
