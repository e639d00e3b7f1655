/*
 * Reruns the quick search on every edit by calling the activity's refreshData after each text
 * change.
 */
package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * Searches again each time the search text changes.
 */
class UserSearchWatcher extends AfterTextWatcher {
	final QuickSearchActivity activity;

	UserSearchWatcher(QuickSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshData();
	}
}
