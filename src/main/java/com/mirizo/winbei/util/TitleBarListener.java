/*
 * Implemented by the activity or fragment that creates a TitleBar; the bar calls it from its
 * items' click and key listeners.
 */
package com.mirizo.winbei.util;

import android.view.KeyEvent;

/**
 * Receives the clicks of a TitleBar's items. zone is 0 for the left items, 1 for the right items
 * and 2 for the title; index is the item's place within its zone.
 */
public interface TitleBarListener {

	void onTitleBarClick(int zone, int index);

	/**
	 * A key pressed while the title bar has focus (Back on its left item). Screens without a key
	 * of their own there leave it to the activity.
	 */
	default void onTitleBarKey(int keyCode, KeyEvent event) {
	}
}
