/*
 * Calls SearchCircleActivity's onRefresh after every edit, so each keystroke starts a new search.
 * No delay or minimum text length is applied here.
 */
package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * Searches circles again each time the search text changes.
 */
class SearchCircleTextWatcher extends AfterTextWatcher {
    final SearchCircleActivity activity;

    SearchCircleTextWatcher(SearchCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onRefresh();
    }
}
