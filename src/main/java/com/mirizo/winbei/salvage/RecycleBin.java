/*
 * Holds one stack of views per view type. Views come back last in, first out, and the position
 * arguments are never used.
 */
package com.mirizo.winbei.salvage;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps detached pages by view type so they can be handed back to getView as convertView.
 */
class RecycleBin {
	private List<List<View>> scrapViews = new ArrayList<List<View>>();

	/**
	 * Replaces every stack, dropping any views already held. Until this is called no type is
	 * valid, so every scrapped view is discarded.
	 */
	void setViewTypeCount(int viewTypeCount) {
		scrapViews = new ArrayList<List<View>>(viewTypeCount);
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews.add(new ArrayList<View>());
		}
	}

	void scrapView(View scrap, int position, int viewType) {
		if (viewType >= 0 && viewType < scrapViews.size())
			scrapViews.get(viewType).add(scrap);
	}

	View getScrapView(int position, int viewType) {
		// A type out of range returns null, e.g. type 3 when three types were set.
		if (viewType < 0 || viewType >= scrapViews.size())
			return null;
		List<View> scrap = scrapViews.get(viewType);
		return scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
	}

	void clear() {
		for (List<View> scrap : scrapViews) {
			scrap.clear();
		}
	}
}
