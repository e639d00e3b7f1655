/*
 * Shows a circle's members in a pull-to-refresh list. onCreate reads the circle, lets
 * ListViewHelper set up the list with this activity as its list callback, and starts a refresh.
 * onRefresh then asks ArticleService for members, and the results go to memberCallback. The
 * members list is shared with MemberAdapter. Tapping a member opens UserCenterActivity, and a
 * UserSimple returned from it is handed to AddMemberTask on a new thread.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.MemberAdapter;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.object.CircleMembersObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.util.ArrayList;

public class CircleMembersActivity extends BaseNoFragmentActivity implements
		AdapterView.OnItemClickListener, ListFragmentCallback, TitleBarListener {
	private TitleBar actionBar;
	PullToRefreshListView listView;
	MemberAdapter memberAdapter;
	int pageIndex;
	ListViewHelper listHelper;
	/**
	 * The same list object is given to MemberAdapter. onCreate replaces it before the adapter is
	 * built, so the adapter and this field share one list.
	 */
	ArrayList<Object> members = new ArrayList<Object>();
	private CircleObject circle;
	private ArticleService circleApi;
	com.loopj.android.http.ResponseHandlerInterface memberCallback = new MemberListCallback(this);

	private void openMemberCenter(UserSimple user) {
		Thread thread = new AddMemberTask(this, user);
		thread.start();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_listview;
	}

	private void initActionBar() {
		actionBar = new TitleBar(this);
		actionBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		actionBar.addTextButton(2, 0, getString(R.string.circle_member));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();

		Object circleObject = getIntent().getSerializableExtra(
				"CircleObject");
		if (circleObject instanceof CircleObject) {
			circle = (CircleObject) circleObject;
		}

		members = new ArrayList<Object>();
		circleApi = new ArticleService(this);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		listView.setOnItemClickListener(this);

		initMemberList();
		listView.setRefreshing(false);
	}

	private void initMemberList() {
		memberAdapter = new MemberAdapter(this, members, circle);
		listView.setAdapter(memberAdapter);
	}

	@Override
	public void onTitleBarClick(int index, int item) {
		onBackPressed();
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
	public void onRefresh() {
		// A refresh starts again from page 0 with a mode argument of 0.
		pageIndex = 0;
		circleApi.getCircleMembers(circle.getId(), 0, pageIndex, 0, memberCallback);
	}

	@Override
	public void onLoadMore() {
		// Load-more uses the count of loaded members plus one as its index. For example, 20 loaded
		// members give 21.
		pageIndex = members.size() + 1;
		circleApi.getCircleMembers(circle.getId(), 1, pageIndex, 0, memberCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The refreshable list places a header row at position 0, so list positions are one ahead
		// of indexes in members.
		CircleMembersObject obj = (CircleMembersObject) members.get(index - 1);
		Intent intent = new Intent(this, UserCenterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("UserSimple", obj.getMember());
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && data != null) {
			Object userSimpleObject = data
					.getSerializableExtra("UserSimple");
			if (userSimpleObject instanceof UserSimple) {
				openMemberCenter((UserSimple) userSimpleObject);
			}
		}
		// Runs for every returned result, including other request codes and a null intent.
		memberAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
