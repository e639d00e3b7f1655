/*
 * A ViewPager whose swiping can be turned off. While pagingEnabled is false, both touch hooks
 * return false without reaching the parent, so swipes neither get intercepted nor change the page.
 * setCurrentItem is not overridden, so code can still change pages.
 */
package com.mirizo.winbei.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Hacked ViewPager to add paging-on/off methods
 * 
 */

public class WBViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public WBViewPager(Context context) {
		super(context);
	}

	public WBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 下面双重否定的脚本是关闭 ViewPager最外层的 左右滑动
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here leaves touch events to the child views.
		return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.pagingEnabled ? super.onTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
