/*
 * Calls StockSelectActivity's onRefresh after every edit of the search text. No delay or minimum
 * text length is applied here.
 */
package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * Searches stocks again each time the search text changes.
 */
class StockTextWatcher extends AfterTextWatcher {
    final StockSelectActivity activity;

    StockTextWatcher(StockSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onRefresh();
    }
}
