/*
 * Lists the users the current user invited in a pull-to-refresh list and opens the rewards page of
 * a tapped user. onCreate wires the list, the adapter and the service before the first refresh.
 * Every reply goes through an InvitedUsersCallback, which fills users and redraws the adapter.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.UserSearchAdapter;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.MyInviteDetailFragmentActivity;

import java.util.ArrayList;

/**
 * 我的邀请: the users the current user invited. A row opens that user's rewards.
 */
public class MyInviteFragment extends BaseFragment implements ListFragmentCallback,
		AdapterView.OnItemClickListener {
	PullToRefreshListView listView;
	ListViewHelper listHelper;
	UserSearchAdapter adapter;
	/**
	 * The adapter holds this same list object, so the list must be filled in place for its rows to
	 * update.
	 */
	ArrayList<UserSimple> users = new ArrayList<UserSimple>();
	private ArticleService articleService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_listview);
		articleService = new ArticleService(activity);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView), findViewById(R.id.loadingView));
		listView.setOnItemClickListener(this);
		adapter = new UserSearchAdapter(activity, users);
		listView.setAdapter(adapter);
		// The first page is requested only after the adapter is set, because the callback calls
		// adapter.notifyDataSetChanged().
		onRefresh();
	}

	@Override
	public void onRefresh() {
		articleService.getInvitedUsers(0, 0, 0, new InvitedUsersCallback(this));
	}

	@Override
	public void onLoadMore() {
		// The second argument is one past the held count: with 20 users held, it asks from 21.
		articleService.getInvitedUsers(1, users.size() + 1, 0, new InvitedUsersCallback(this));
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the pull-to-refresh header row.
		Intent intent = new Intent(activity, MyInviteDetailFragmentActivity.class);
		intent.putExtra("UserSimple", users.get(position - 1));
		startActivity(intent);
	}
}
