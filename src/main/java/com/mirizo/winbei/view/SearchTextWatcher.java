/*
 * Calls UserSelectActivity's onRefresh after every edit of the search text. No delay or minimum
 * text length is applied here.
 */
package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * Searches users to pick again each time the search text changes.
 */
class SearchTextWatcher extends AfterTextWatcher {
    final UserSelectActivity activity;

    SearchTextWatcher(UserSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onRefresh();
    }
}
