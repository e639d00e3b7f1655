package com.mirizo.winbei.callback;

import com.mirizo.winbei.object.CircleObject;

/**
 * Actions on circles a screen reacts to: a circle row's join button, and the state of the circle
 * tab's menu. A screen overrides those it offers.
 */
public interface CircleActionListener {

	/** The join button of a circle row. */
	default void onCircleClick(CircleObject circle) {
	}

	/** The circle tab's menu group changed state; 1 asks to open the group's page. */
	default void onMenuStateChanged(int groupId, int state) {
	}
}
