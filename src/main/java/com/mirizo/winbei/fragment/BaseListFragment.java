package com.mirizo.winbei.fragment;

import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.listener.PullListener;
import com.mirizo.winbei.widget.WeiquanListView;

/**
 * Base for list screens built on CommonFragment, with a page size of 20. initListView must run
 * after setContentLayout, because findView reads the inflated root. It registers this fragment for
 * pull and item-click events, and initEmptyView needs the listView it sets. The finish methods
 * pick the no-network completion when asked.
 */
public abstract class BaseListFragment extends CommonFragment implements
		AdapterView.OnItemClickListener, PullListener {
	protected WeiquanListView listView;
	protected int pageSize = 20;
	
	protected int getUid() {
		// Uses the application's current user and throws if there is none.
		return getUser().getUid();
	}

	/**
	 * 初始化
	 */
	protected void initListView() {
		listView = (WeiquanListView) findView(R.id.listView);
		listView.setOnPullDownListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 下拉刷新和加载完成
	 * 
	 * @param isNoNetwork
	 *            是否无可用网络
	 */
	protected void finishRefresh(boolean isNoNetwork) {
		if (isNoNetwork) {
			listView.refreshCompleteNoNetwork();
		} else {
			listView.finishRefresh();
		}
	}

	protected void updateData(boolean hasMore, int dataNum) {
		listView.setHasMore(hasMore, dataNum);
	}

	/**
	 * 初始化重新加载数据的提示和等待图标
	 */
	protected void initEmptyView() {
		LinearLayout emptyView = (LinearLayout) findView(R.id.includeEmpt);
		listView.setEmptyView(emptyView);
		TextView messageTView = (TextView) emptyView.findViewById(R.id.id_tv_loadingmsg);
		messageTView.setText("努力加载中...");
	}

	/**
	 * 加载完成的处理
	 * 
	 * @param isNoNetwork
	 *            是否无可用网络
	 */
	protected void finishLoadMore(boolean isNoNetwork) {
		if (isNoNetwork) {
			listView.loadMoreCompleteNoNetwork();
		} else {
			listView.getMoreComplete();
		}
	}
}
