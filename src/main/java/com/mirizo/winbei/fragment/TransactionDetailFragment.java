/*
 * Shows transaction details in a pull-to-refresh list and picks one of two service calls by the
 * "type" argument: 0 calls loadDetails, any other value calls loadOtherDetails. onCreate sets the
 * layout, reads the type, creates the service and list helper, binds an adapter over the items
 * list and then puts the list into its refreshing state. All requests share one response handler
 * that is built with this fragment. A refresh asks from the start and load-more asks from one past
 * the current item count.
 */
package com.mirizo.winbei.fragment;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.TransactionDetailAdapter;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;

import java.util.ArrayList;

public class TransactionDetailFragment extends BaseFragment implements
		ListFragmentCallback {
	ArticleService api;
	ListViewHelper listHelper;
	PullToRefreshListView listView;
	/**
	 * The adapter is built over this same list object, so the list must be changed in place rather
	 * than replaced.
	 */
	ArrayList<Object> items = new ArrayList<Object>();
	TransactionDetailAdapter adapter;
	ResponseHandlerInterface responseHandler = new TransactionDetailResponseHandler(this);
	private int type;

	private void initAdapter() {
		adapter = new TransactionDetailAdapter(activity, type, items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onViewCreated(View v) {
	}

	@Override
	public void onRefresh() {
		if (type == 0)
			api.loadDetails(0, 0, 0, 102, 0L, 0L, responseHandler);
		else
			api.loadOtherDetails(0, 0, 0, 102, 0L, 0L, responseHandler);
	}

	@Override
	public void onLoadMore() {
		// One past the loaded count: with 20 items the next request starts at 21. It can only be
		// reached if load-more is enabled, and isLoadMoreEnabled always returns false.
		int index = items.size() + 1;
		if (type == 0)
			api.loadDetails(1, index, 0, 102, 0L, 0L, responseHandler);
		else
			api.loadOtherDetails(1, index, 0, 102, 0L, 0L, responseHandler);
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.base_listview);
		// Requires arguments to be set; a missing "type" key gives 0, which selects loadDetails.
		type = getArguments().getInt("type", 0);
		api = new ArticleService(activity);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		initAdapter();
		listView.setRefreshing(false);
	}

}
