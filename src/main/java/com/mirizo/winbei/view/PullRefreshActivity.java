/*
 * Base for list screens built on a WeiquanListView. It wires the list's onPullStart to refreshData
 * and onPullEnd to loadMoreData, and offers helpers that switch the pull-down header, the footer
 * and the list's has-more state. initListView must run after the layout is set and before any
 * other helper, since each of them uses listView.
 */
package com.mirizo.winbei.view;

import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.listener.PullListener;
import com.mirizo.winbei.widget.WeiquanListView;

/**
 * Pull down to refresh
 */
public abstract class PullRefreshActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullListener {

	/**
	 * Subclasses compare a returned page's size with this value to decide whether more pages
	 * exist.
	 */
	protected int pageSize = 20;

	protected WeiquanListView listView;
	

	protected abstract void refreshData();

	protected abstract void loadMoreData();

	protected void updateRefreshState(boolean isEnbaled) {
		if (isEnbaled) {
			listView.enablePullDown();
		} else {
			listView.disablePullDown();
		}
	}

	protected void setPageLoaded(boolean hasmore, int next) {
		listView.setHasMore(hasmore, next);

	}

	protected void updateMoreState(boolean canMore) {
		if (canMore) {
			listView.showFooter();
		} else {
			listView.hideFooter();
		}

	}

	protected void initListView() {

		listView = (WeiquanListView) findViewById(R.id.listView);
		listView.setOnPullDownListener(this);
		listView.setOnItemClickListener(this);
	}

	protected void initEmptyView() {
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.includeEmpt);
		listView.setEmptyView(emptyLayout);
		TextView loadingTxt = (TextView) emptyLayout
				.findViewById(R.id.id_tv_loadingmsg);
		loadingTxt.setText("努力加载中...");
	}

	@Override
	public void onPullStart() {
		refreshData();
	}

	@Override
	public void onPullEnd() {
		loadMoreData();
	}

	protected int getCurrentUserId() {
		return getCurrentUser().getUid();
	}
}
