/*
 * Text watcher for the keyword box of SearchBlogActivity.
 */
package com.mirizo.winbei.view;

import android.text.Editable;
import android.view.View;

/**
 * Searches as the keyword is typed; an empty keyword clears the results.
 */
class BlogSearchWatcher extends AfterTextWatcher {
	final SearchBlogActivity activity;

	BlogSearchWatcher(SearchBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each non-empty change shows the clear button and searches again, so every keystroke
		// sends a request. Emptying the box hides the button and clears the results without
		// sending a request.
		if (s.length() > 0) {
			activity.deleteView.setVisibility(View.VISIBLE);
			activity.refreshData();
		} else {
			activity.deleteView.setVisibility(View.GONE);
			activity.results.clear();
			activity.resultAdapter.notifyDataSetChanged();
		}
	}
}
