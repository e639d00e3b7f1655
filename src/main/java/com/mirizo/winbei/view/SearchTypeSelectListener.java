/*
 * Calls SearchActivity's onRefresh whenever the spinner reports a selection. The chosen position
 * is not passed on, so the new type has to be read from the spinner elsewhere.
 */
package com.mirizo.winbei.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Searches again with the search type picked in the spinner.
 */
class SearchTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final SearchActivity activity;

	SearchTypeSelectListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.onRefresh();
	}

	/**
	 * Clearing the selection keeps the current results unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
