package com.mirizo.winbei.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again each time the keyword changes.
 */
class KeywordWatcher implements TextWatcher {
	final SearchActivity activity;

	KeywordWatcher(SearchActivity activity) {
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
		activity.onRefresh();
	}
}
