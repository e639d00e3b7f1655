/*
 * Shows circles that match a keyword typed into a search field placed in the title bar, and sends
 * taps on them to the join, chat or info screens. Text changes go to SearchCircleTextWatcher. The
 * list helper's refresh and load-more events reach onRefresh and onLoadMore, which send the
 * current input text to ArticleService.searchCircles with loadCallback, a SearchCircleCallback
 * that holds this activity. The adapter and the click handlers share the circles list, so entries
 * written into it appear once the adapter is notified. Screens started with request code 1 may
 * return an updated CircleObject, which replaces the entry with the same id.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.CircleActionListener;
import com.mirizo.winbei.adapter.CircleAdapter;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchCircleActivity extends BaseNoFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CircleActionListener, ListFragmentCallback,
		TitleBarListener {
	private TitleBar titleBar;
	private EditText searchInput;
	PullToRefreshListView listView;
	ArticleService circleService;
	ListViewHelper listHelper;
	CircleAdapter adapter;
	/**
	 * Backing list of the adapter; the click and result handlers read its entries as CircleObject.
	 */
	ArrayList<Object> circles = new ArrayList<Object>();
	/**
	 * Refresh and load-more both pass this one handler, so both kinds of result reach the same
	 * callback object.
	 */
	ResponseHandlerInterface loadCallback = new SearchCircleCallback(this);

	@Override
	public void onClick(View v) {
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

	/**
	 * Replaces the title bar's title content with the search layout. The container is emptied
	 * first, so only the back button in slot 0 (handled as case 0 in onTitleBarClick) and the
	 * input remain. This must run before any refresh, because onRefresh reads searchInput.
	 */
	private void initActionBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.search_actionbar, null);
		searchInput = (EditText) view.findViewById(R.id.et_keyward);
		searchInput.addTextChangedListener(new SearchCircleTextWatcher(this));
		LinearLayout actionBar = titleBar.getTitleContainer();
		actionBar.removeAllViews();
		actionBar.addView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		circleService = new ArticleService(this);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		listHelper.initSearchMode();
		listView.setOnItemClickListener(this);
		// Runs after listView is assigned, so the adapter can be set on it.
		initAdapter();
	}

	private void initAdapter() {
		adapter = new CircleAdapter(this, circles);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCircleClick(CircleObject circle) {
		if (SessionManager.getInstance(this).isLoggedIn()) {
			if (circle != null) {
				Intent intent = new Intent(this, ApplyJoinCircleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CircleObject", circle);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		} else {
			ActivityLauncher.start(this, LoginActivity.class);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh passes 0 where load-more passes 1 and circles.size() + 1; the text is sent as
		// typed, even when empty.
		circleService.searchCircles(0, 0, 0, 0, searchInput.getText().toString(),
				loadCallback);
	}

	@Override
	public void onLoadMore() {
		// For example, with 20 circles loaded, load-more sends 21 as the second argument.
		circleService.searchCircles(1, circles.size() + 1, 0, 0,
				searchInput.getText().toString(), loadCallback);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.base_listview;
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Joined circles open ChatRoomActivity and other circles open CircleInfoActivity. Both use
		// request code 1, so their results come back through onActivityResult. For example,
		// tapping the first data row gives position 1, which reads index 0.
		if (SessionManager.getInstance(this).isLoggedIn()) {
			// the list position counts the pull-to-refresh header
			Object obj = circles.get(position - 1);
			if (obj instanceof CircleObject) {
				CircleObject circle = (CircleObject) obj;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CircleObject", circle);
				intent.putExtras(bundle);
				if (circle.getIsJoined()) {
					intent.setClass(this, ChatRoomActivity.class);
				} else {
					intent.setClass(this, CircleInfoActivity.class);
				}
				startActivityForResult(intent, 1);
			}
		} else {
			ActivityLauncher.start(this, LoginActivity.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches by id, replaces the first hit and stops. When no id matches, the list stays as
		// it was, but the adapter is still notified.
		switch (requestCode) {
		case 1:
			if (data != null) {
				Serializable seri = data
						.getSerializableExtra("CircleObject");
				if (seri instanceof CircleObject) {
					CircleObject newCircle = (CircleObject) seri;
					for (int i = 0; i < circles.size(); i++) {
						CircleObject oldCircle = (CircleObject) circles.get(i);
						if (oldCircle.getId() == newCircle.getId()) {
							circles.set(i, newCircle);
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
