/*
 * Forwards any click on the views it is attached to to the adapter's enterApp, whichever view was
 * clicked.
 */
package com.mirizo.winbei.Adapter;

import android.view.View;

class FirstGlanceClickListener implements View.OnClickListener {
	final FirstGlanceViewPagerAdapter adapter;

	FirstGlanceClickListener(FirstGlanceViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.enterApp();
	}
}
