/*
 * A callback for a WheelView's current-item changes.
 */
package com.mirizo.winbei.component.wheelView;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
