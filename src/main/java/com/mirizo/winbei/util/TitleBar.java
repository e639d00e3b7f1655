/*
 * The constructor builds three zone layouts and installs them as the action bar's custom view;
 * addButton and addTextButton then fill them. addItem wires each item's click and Back key to the
 * listener, passing the item's zone and index. Items in the button zones are found again by their
 * index tag, so setting the same place twice swaps the item.
 */
package com.mirizo.winbei.util;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Custom view of the host activity's action bar: left items, a title container and right items.
 * Each item reports its clicks to the TitleBarListener that built the bar.
 */
public class TitleBar {

	private final Activity activity;
	private final TitleBarListener listener;
	/**
	 * Indexed by zone: 0 left, 1 right, 2 title, the same numbers the listener receives.
	 */
	private final LinearLayout[] zones = new LinearLayout[3];

	public TitleBar(Fragment fragment) {
		// The fragment must implement TitleBarListener, or this cast throws, and it must already
		// be attached to its activity.
		this(fragment.getActivity(), (TitleBarListener) fragment);
	}

	public TitleBar(Activity activity) {
		// An activity that doesn't implement the listener still gets a bar, but its items ignore
		// clicks.
		this(activity, activity instanceof TitleBarListener ? (TitleBarListener) activity : null);
	}

	private TitleBar(Activity activity, TitleBarListener listener) {
		this.activity = activity;
		this.listener = listener;
		LinearLayout root = new LinearLayout(activity);
		root.setGravity(Gravity.CENTER_VERTICAL);
		for (int i = 0; i < 3; i++) {
			zones[i] = new LinearLayout(activity);
			zones[i].setGravity(Gravity.CENTER);
		}
		// left items, the title taking the free width, then the right items
		root.addView(zones[0]);
		root.addView(zones[2], new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(zones[1]);
		ActionBar actionBar = activity.getActionBar();
		// Without an action bar the zones are built but never shown.
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(root);
		}
	}

	private void addItem(final int zone, final int index, View item) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTitleBarClick(zone, index);
				}
			}
		});
		item.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the release of Back is consumed, so the press itself and all other keys
				// keep their normal handling.
				if (listener == null || keyCode != KeyEvent.KEYCODE_BACK
						|| event.getAction() != KeyEvent.ACTION_UP) {
					return false;
				}
				listener.onTitleBarKey(keyCode, event);
				return true;
			}
		});
		// an item already at this place of a button zone is replaced; the title zone stacks
		View old = zone == 2 ? null : zones[zone].findViewWithTag(index);
		int at = zones[zone].indexOfChild(old);
		zones[zone].removeView(old);
		item.setTag(index);
		// at keeps the replaced item's position; when there was no earlier item it is -1 and the
		// new one goes last.
		zones[zone].addView(item, at);
	}

	/** Sets the icon item at the given place of the zone (0 left, 1 right). */
	public void addButton(int zone, int index, int iconResId) {
		ImageButton button = new ImageButton(activity);
		button.setImageResource(iconResId);
		button.setBackgroundColor(0);
		addItem(zone, index, button);
	}

	/** Sets a text item; in the title zone (2) the texts stack as title and subtitle. */
	public void addTextButton(int zone, int index, String text) {
		if (zone == 2) {
			zones[2].setOrientation(LinearLayout.VERTICAL);
		}
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		addItem(zone, index, textView);
	}

	public LinearLayout getTitleContainer() {
		return zones[2];
	}
}
