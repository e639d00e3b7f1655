/*
 * Adds analytics page start and end events, named by the concrete subclass's class name, around
 * the inherited resume and pause handling.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.analytics.Analytics;

/**
 * 这个用于不使用fragment的Activity继承
 *
 */
public abstract class BaseNoFragmentActivity extends BaseFragmentActivity {

	@Override
	public void onPause() {
		Analytics.onPageEnd(this.getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		Analytics.onPageStart(this.getClass().getName());
		super.onResume();	
	}
		
}
