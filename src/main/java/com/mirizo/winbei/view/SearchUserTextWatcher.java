package com.mirizo.winbei.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches users again each time the search text changes.
 */
class SearchUserTextWatcher implements TextWatcher {
    final SearchUserActivity activity;

    SearchUserTextWatcher(SearchUserActivity activity) {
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
