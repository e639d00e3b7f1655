/*
 * Calls SearchUserActivity's onRefresh after every edit of the search text, so each keystroke
 * starts a search with no delay.
 */
package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * Searches users again each time the search text changes.
 */
class SearchUserTextWatcher extends AfterTextWatcher {
    final SearchUserActivity activity;

    SearchUserTextWatcher(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onRefresh();
    }
}
