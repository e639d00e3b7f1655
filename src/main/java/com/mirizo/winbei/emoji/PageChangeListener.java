/*
 * Keeps the face panel's page dots in step with the ViewPager: each selected page index goes to
 * setCurDot, and scroll and scroll-state events are ignored.
 */
package com.mirizo.winbei.emoji;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final FaceGridView gridView;

	PageChangeListener(FaceGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onPageSelected(int position) {
		gridView.setCurDot(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
