package com.mirizo.winbei.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches as the keyword is typed; an empty keyword clears the results.
 */
class BlogSearchWatcher implements TextWatcher {
	final SearchBlogActivity activity;

	BlogSearchWatcher(SearchBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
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
