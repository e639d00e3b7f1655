/*
 * Searches for a user with the text in the search box and returns the tapped user to the caller.
 * With dataType 1 and a CircleObject extra, the search covers that circle's members. Otherwise it
 * covers all users. onRefresh requests the first page and onLoadMore the next. Results reach this
 * activity through the two handlers created with it, which are expected to fill users, the list
 * the adapter shows.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.UserSearchAdapter;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.widget.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSelectActivity extends BaseNoFragmentActivity implements AdapterView.OnItemClickListener, ListFragmentCallback {

	private ImageView backButton;

	private ClearEditText searchInput;

	PullToRefreshListView listView;

	UserSearchAdapter userAdapter;

	private ArticleService userApi;

	ListViewHelper listLoader;

	ArrayList<UserSimple> users = new ArrayList<UserSimple>();

	int offset;

	private InputMethodManager inputManager;

	/**
	 * Read from the "dataType" extra; 1 selects circle member search, but only when a circle was
	 * also passed.
	 */
	private int dataType = 0;

	private CircleObject circle;

	private TextView cancelButton;

	com.loopj.android.http.ResponseHandlerInterface searchUserHandler = new SearchUserCallback(this);

	com.loopj.android.http.ResponseHandlerInterface searchCircleHandler = new SearchCircleCallback2(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		searchInput = (ClearEditText) findViewById(R.id.et_search_input);
		// The watcher gets this activity, so typing can trigger a new search.
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		cancelButton.setOnClickListener(this);
	}

	private void initAdapter() {
		userAdapter = new UserSearchAdapter(this, users);
		listView.setAdapter(userAdapter);
	}

	@Override
	public void onRefresh() {
		// The third argument passed to searchCircleMembers, and the first passed to searchUsers,
		// is 0 here and 1 in onLoadMore.
		offset = 0;
		if (dataType == 1 && circle != null) {
			userApi.searchCircleMembers(circle.getId(), searchInput.getText().toString(), 0, offset, 0, searchCircleHandler);
		} else
			userApi.searchUsers(0, offset, 0, searchInput.getText().toString(), searchUserHandler);
	}

	@Override
	public void onLoadMore() {
		// The paging offset is count + 1, for example 20 users give 21; an empty list gives 0.
		if (users != null && users.size() > 0)
			offset = users.size() + 1;
		else offset = 0;
		if (dataType == 1 && circle != null) {
			userApi.searchCircleMembers(circle.getId(), searchInput.getText().toString(), 1, offset, 0, searchCircleHandler);
		} else
			userApi.searchUsers(1, offset, 0, searchInput.getText().toString(), searchUserHandler);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_listview;
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard before closing, so it doesn't stay open over the previous screen.
		inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.tv_cancel:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this runs
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Serializable circleObj = getIntent().getSerializableExtra("CircleObject");
		if (circleObj instanceof CircleObject) {
			circle = (CircleObject) circleObj;
		}
		dataType = getIntent().getIntExtra("dataType", 0);

		initViews();
		userApi = new ArticleService(this);
		listLoader = new ListViewHelper(this);
		listView = listLoader.initListView(findViewById(R.id.listView), findViewById(R.id.loadingView));
		listLoader.enableRefresh();
		listView.setOnItemClickListener(this);

		initAdapter();
		// Puts the list into its refreshing state without scrolling to show the header; no request
		// is sent directly here.
		listView.setRefreshing(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's positions are one ahead of users, so position 1 maps to users[0]. The result
		// is set before onBackPressed, which hides the keyboard and closes the screen.
		UserSimple user = users.get(position - 1);
		if (user instanceof UserSimple) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("UserSimple", user);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
	}

}
