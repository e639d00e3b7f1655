/*
 * Shows the circle plaza as a pull-to-refresh list. onCreate wires the list through
 * ListViewHelper, then setRefreshing(false) starts the first load through the helper's pull-event
 * listener, which calls onRefresh. Replies go to one shared CircleListHandler, which fills circles
 * and redraws the adapter. Row taps and join buttons check the login first and send a logged-out
 * user to LoginActivity.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.CircleAdapter;
import com.mirizo.winbei.callback.CircleActionListener;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.CertifiedCircleJsonObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.view.ApplyJoinCircleActivity;
import com.mirizo.winbei.view.ChatRoomActivity;
import com.mirizo.winbei.view.CircleInfoActivity;
import com.mirizo.winbei.view.LoginActivity;

import java.util.ArrayList;

/**
 * 圈子广场: every circle, loaded with getCircles and an empty filter. CircleFragment asks it to
 * reload when a circle changes (CIRCLE_UPDATE).
 */
public class CirclePlazaFragment extends BaseFragment implements ListFragmentCallback,
		AdapterView.OnItemClickListener, CircleActionListener, CircleUpdateListener {
	PullToRefreshListView listView;
	ArticleService dataService;
	ListViewHelper listHelper;
	CircleAdapter adapter;
	/**
	 * Filled in place by CircleListHandler, which reaches this field directly.
	 */
	ArrayList<Object> circles = new ArrayList<Object>();
	/**
	 * One handler serves both reloads and later pages; it tells them apart by the request URI.
	 */
	ResponseHandlerInterface responseHandler = new CircleListHandler(this);

	/** The getCircles filter; the plaza's is empty. */
	CertifiedCircleJsonObject buildFilter() {
		return new CertifiedCircleJsonObject();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_listview);
		dataService = new ArticleService(activity);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		listView.setOnItemClickListener(this);
		adapter = new CircleAdapter(activity, circles, this);
		listView.setAdapter(adapter);
		// The loading view stays visible until the first reply or failure reaches
		// CircleListHandler.
		listHelper.showLoading();
		listView.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// A reload sends 0 where onLoadMore sends 1 and the next position; CircleListHandler
		// clears circles only when the request query contains pageflag=0.
		dataService.getCircles(0, 0, 0, 0, JsonSerializer.toJacksonJson(buildFilter()),
				responseHandler);
	}

	@Override
	public void onLoadMore() {
		// With 20 circles loaded the next page starts at 21.
		dataService.getCircles(1, circles.size() + 1, 0, 0,
				JsonSerializer.toJacksonJson(buildFilter()), responseHandler);
	}

	@Override
	public View getEmptyView() {
		// Returning null means this fragment sets no empty view on the list.
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		// false makes ListViewHelper set PULL_FROM_START, so the list offers only pull-down
		// reloads.
		return false;
	}

	@Override
	public void updateCircle(CircleObject circle) {
		// Any circle change reloads the whole list rather than patching one row.
		onRefresh();
	}

	/**
	 * Joined circles open the chat room, the others the circle info page. The list position
	 * counts the pull-to-refresh header.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!SessionManager.getInstance(activity).isLoggedIn()) {
			ActivityLauncher.start(activity, LoginActivity.class);
			return;
		}
		// Tapping the first row gives position 1, which maps to circles.get(0); every item is cast
		// to CircleObject.
		CircleObject circle = (CircleObject) circles.get(position - 1);
		// Both targets get the circle under the extra key "CircleObject", the same key that
		// onCircleClick uses.
		Intent intent = new Intent(activity, circle.getIsJoined() ? ChatRoomActivity.class
				: CircleInfoActivity.class);
		intent.putExtra("CircleObject", circle);
		startActivity(intent);
	}

	/** A row's join button: applying to join needs a login. */
	@Override
	public void onCircleClick(CircleObject circle) {
		if (SessionManager.getInstance(activity).isLoggedIn()) {
			Intent intent = new Intent(activity, ApplyJoinCircleActivity.class);
			intent.putExtra("CircleObject", circle);
			startActivity(intent);
		} else {
			ActivityLauncher.start(activity, LoginActivity.class);
		}
	}
}
