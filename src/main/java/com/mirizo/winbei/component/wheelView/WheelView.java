/*
 * Adapts NumberPicker to a wheel-style API. The index is the picker's value, from 0 to items-1.
 * The adapter's strings become the displayed values. Change listeners are fired from
 * NumberPicker's own callback for user scrolls, and by setCurrentItem for changes made in code.
 */
package com.mirizo.winbei.component.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.mirizo.winbei.component.wheelView.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of text rows, on the platform's NumberPicker. Listeners hear every change of
 * the current item, whether scrolled by the user or set in code.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Blocks the picker's inner text field from taking focus, so touching the wheel does not
		// open the keyboard.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setWrapSelectorWheel(false);
		setOnValueChangedListener(this);
	}

	public void setViewAdapter(ArrayWheelAdapter adapter) {
		String[] items = adapter.getItems();
		// Keeps the current index where possible. With value 5 and 3 new items, the value becomes
		// min(5, 2) = 2. An empty array leaves a single index 0 with no displayed values.
		int current = Math.min(getValue(), Math.max(items.length - 1, 0));
		// The old strings are cleared first, so the old array never has to match the new range
		// while min and max change.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(items.length - 1, 0));
		setDisplayedValues(items.length > 0 ? items : null);
		setValue(current);
		// Changing the range can turn wrapping back on in NumberPicker, so it is switched off
		// again.
		setWrapSelectorWheel(false);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/** NumberPicker always shows three rows, so the count asked for is not used. */
	public void setVisibleItems(int count) {
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		// NumberPicker.setValue clamps out-of-range indexes without wrapping and fires no change
		// callback. With max 4, setCurrentItem(9) lands on 4. Listeners are notified by hand, and
		// only when the value really moved.
		setValue(index);
		if (getValue() != old) {
			onValueChange(this, old, getValue());
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		for (OnWheelChangedListener listener : listeners) {
			listener.onWheelChanged(this, oldVal, newVal);
		}
	}
}
