/*
 * Holds the strings a WheelView shows. getItems returns the same array it was given, not a copy.
 */
package com.mirizo.winbei.component.wheelView.adapters;

import android.content.Context;

/**
 * The rows of a wheel, one per string.
 */
public class ArrayWheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		this.items = items;
	}

	public String[] getItems() {
		return items;
	}
}
