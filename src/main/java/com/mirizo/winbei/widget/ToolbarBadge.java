/*
 * Wraps BadgeView setters and remembers radius and color, so changing either one reapplies the
 * background with the other's last value.
 */
package com.mirizo.winbei.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.widget.badge.BadgeView;

/**
 * A badge over a toolbar tab, shown while the tab has something new.
 */
public class ToolbarBadge extends BadgeView {

	/**
	 * Both start at 0 until a setter gives them a value.
	 */
	private int radius = 0;
	private int color = 0;

	public ToolbarBadge(Context context, View target) {
		super(context);
		setTargetView(target);
	}

	public void setContent(String text) {
		setText(text);
	}

	public void setSizeContent(int sp) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setColorBg(int color) {
		this.color = color;
		setBadgeBackground(radius, color);
	}

	/**
	 * Corner radius (dp), vertical gravity, and the offsets (dp) from the target's horizontal
	 * centre and from that edge.
	 */
	public void setBadgePosition(int radius, int gravity, int offsetX, int offsetY) {
		this.radius = radius;
		setBadgeBackground(radius, color);
		// Only the vertical gravity comes from the caller; the badge is always centred
		// horizontally.
		setBadgeGravity(gravity | Gravity.CENTER_HORIZONTAL);
		// The cast requires the badge's layout params to be FrameLayout params.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		float density = getResources().getDisplayMetrics().density;
		// dp to px, truncated: offset 4 at density 2.0 gives 8 px, and at 1.5 gives 6 px.
		params.leftMargin = (int) (offsetX * density);
		params.topMargin = (int) (offsetY * density);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
