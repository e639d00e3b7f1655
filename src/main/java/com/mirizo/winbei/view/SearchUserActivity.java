/*
 * Reuses UserActivity's list, adapter and follow handling, but swaps the title for a search field
 * and swaps fan loading for a user search on the typed keyword. super.onCreate calls the
 * initActionBar override below, so searchInput exists before this class's onCreate or any refresh
 * reads it.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.TitleBar;

public class SearchUserActivity extends UserActivity {
	private EditText searchInput;

	@Override
	protected void initActionBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.search_actionbar, null);
		searchInput = (EditText) view.findViewById(R.id.et_keyward);
		searchInput.setHint(R.string.user_search_hint);
		searchInput.addTextChangedListener(new SearchUserTextWatcher(this));
		LinearLayout actionBar = titleBar.getTitleContainer();
		actionBar.removeAllViews();
		actionBar.addView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, because listHelper is created there.
		listHelper.initSearchMode();
	}

	@Override
	public void onRefresh() {
		// An empty keyword sends no request, so the list keeps whatever it already shows.
		String key = searchInput.getText().toString();
		if (!TextUtils.isEmpty(key)) {
			userService.searchUsers(0, 0, 0, key, callback);
		}
	}

	@Override
	public void onLoadMore() {
		String key = searchInput.getText().toString();
		// For example, with 10 users loaded, load-more asks from position 11.
		int last = users.size() + 1;
		if (!TextUtils.isEmpty(key)) {
			userService.searchUsers(1, last, 0,
					searchInput.getText().toString(), callback);
		}
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}
}
