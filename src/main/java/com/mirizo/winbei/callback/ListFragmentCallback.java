/*
 * The four required methods supply the list's content and empty state, and onViewCreated is
 * optional.
 */
package com.mirizo.winbei.callback;

import android.view.View;

/**
 * What a screen with a pull-to-refresh list gives core.ListViewHelper: the first page, the next
 * page, the view shown while the list is empty, and whether the list loads more at its end.
 */
public interface ListFragmentCallback {

	/** Called with the list view once it is set up; screens without list setup of their own skip it. */
	default void onViewCreated(View view) {
	}

	void onRefresh();

	void onLoadMore();

	View getEmptyView();

	/**
	 * When false, onLoadMore has no use, since the list only refreshes from the top.
	 */
	boolean isLoadMoreEnabled();
}
