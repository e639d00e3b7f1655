/*
 * A GridView that ignores the height limit it is offered and measures tall enough to show all of
 * its rows.
 */
package com.mirizo.winbei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WBGridView extends GridView {

	public WBGridView(Context context) {
		super(context);
	}

	public WBGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WBGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shifting right by 2 keeps the size out of the top two bits, where MeasureSpec stores the
	 * mode.
	 */
	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		// Measure with a very large height bound so every row is laid out
		super.onMeasure(wSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
