/*
 * Pager adapter over prebuilt GridView pages; the same view instances are added and removed as the
 * user pages.
 */
package com.mirizo.winbei.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * The pages of the emoji panel, one grid each.
 */
public class FaceViewPageAdapter extends PagerAdapter {
	private final List<GridView> pages;

	public FaceViewPageAdapter(List<GridView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the match is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page must be removed before it can be added again, since a view can have only one
		// parent.
		container.removeView((View) object);
	}
}
