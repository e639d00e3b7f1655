/*
 * Lists the current user's fans and lets the user follow or unfollow each one, or open that user's
 * center. Subclasses reshape the screen through the protected initActionBar, getTitleText,
 * onRefresh and onLoadMore and through the shared users list, adapter, listHelper and userService.
 * Loading goes through ArticleService.loadFans with UserCallback. Follow toggles go through a
 * UserFollowCallback bound to the tapped user. selectedUser remembers the row opened in
 * UserCenterActivity, so the follow state returned from there can be copied onto it.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.UserAdapter;
import com.mirizo.winbei.adapter.UserClickListener;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.FollowRequests;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.io.Serializable;
import java.util.ArrayList;

public class UserActivity extends BaseNoFragmentActivity implements
		AdapterView.OnItemClickListener, UserClickListener, ListFragmentCallback,
		TitleBarListener {
	/**
	 * Set in onItemClick and read in onActivityResult; it is the same object that sits in users,
	 * so changing it changes the list row.
	 */
	private UserSimple selectedUser;
	protected TitleBar titleBar;
	protected PullToRefreshListView listView;
	protected ListViewHelper listHelper;
	protected ArticleService userService;
	protected UserAdapter adapter;
	protected ArrayList<Object> users = new ArrayList<Object>();
	ResponseHandlerInterface callback = new UserCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before the list is built, and subclasses may override it; SearchUserActivity
		// creates its search field here.
		initActionBar();
		userService = new ArticleService(this);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		listView.setOnItemClickListener(this);
		initAdapter();
		listView.setRefreshing(false);
	}

	private void initAdapter() {
		adapter = new UserAdapter(this, users);
		listView.setAdapter(adapter);
	}

	@Override
	public void onTitleBarClick(int type, int position) {
		switch (type) {
		// back button
		case 0:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus one skips the header; non-UserSimple entries ignore the tap.
		if (users.get(position - 1) instanceof UserSimple) {
			selectedUser = (UserSimple) users.get(position - 1);
			Intent intent = new Intent(this, UserCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("UserSimple", selectedUser);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying a UserSimple is applied, whatever the request code. Only the follow
		// flag is copied; the entry's other fields keep their old values.
		if (data != null) {
			Serializable seri = data.getSerializableExtra("UserSimple");
			if (seri instanceof UserSimple) {
				UserSimple result = (UserSimple) seri;
				selectedUser.setFollowed(result.isFollowed());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onUserClick(UserSimple user) {
		if (SessionManager.getInstance(this).isLoggedIn()) {
			toggleFollow(user);
		} else {
			ActivityLauncher.start(this, LoginActivity.class);
		}
	}

	private void toggleFollow(UserSimple user) {
		// A followed user is unfollowed by uid. Otherwise a follow request is sent with a JSON
		// body built from the uid. In both cases the callback receives the user so it can update
		// that entry.
		if (user.isFollowed()) {
			userService
					.unfollow(user.getUid(), new UserFollowCallback(this, user));
		} else {
			String content = FollowRequests.buildFollowJson(user.getUid());
			userService.follow(content, new UserFollowCallback(this, user));
		}
	}

	protected String getTitleText() {
		return getResources().getString(R.string.my_fans);
	}

	protected void initActionBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		// A subclass can return null here to show no title text.
		if (getTitleText() != null) {
			titleBar.addTextButton(2, 0, getTitleText());
		}
	}

	@Override
	public void onRefresh() {
		userService.loadFans(getCurrentUser().getUid(), 0, 0, 0, callback);
	}

	@Override
	public void onLoadMore() {
		int last = users.size() + 1;
		// For example, with 15 fans loaded, load-more asks from position 16.
		userService.loadFans(getCurrentUser().getUid(), 1, last, 0, callback);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.base_listview;
	}

	@Override
	public View getEmptyView() {
		// Built fresh on each call from view_empty_prompt, with the message for a user who has no
		// followers yet.
		TextView tv = (TextView) getLayoutInflater().inflate(
				R.layout.view_empty_prompt, null);
		tv.setText("还没有用户关注您，赶快去认识新朋友吧~");
		return tv;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return true;
	}
}
