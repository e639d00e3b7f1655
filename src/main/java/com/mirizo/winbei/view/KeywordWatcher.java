/*
 * Ties the search box to SearchActivity: every finished edit of the keyword, including clearing
 * it, runs the activity's refresh.
 */
package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * Searches again each time the keyword changes.
 */
class KeywordWatcher extends AfterTextWatcher {
	final SearchActivity activity;

	KeywordWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.onRefresh();
	}
}
