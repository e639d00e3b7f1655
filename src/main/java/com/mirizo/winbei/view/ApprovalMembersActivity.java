/*
 * Lists the join orders for the circle passed in "CircleObject" and lets each order be approved or
 * handled through a reason screen. ListViewHelper sets up the pull-to-refresh list. onRefresh and
 * onLoadMore query ArticleService.getCircleOrders, with results going to MembersResponseHandler.
 * Approving sends type 100 directly. The reason path opens ReasonJoinCircleActivity, and a
 * returned order id is marked type 101 locally by updateOrderType.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.CircleOrdersAdapter;
import com.mirizo.winbei.adapter.OrdersAdapterListener;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.CircleOrdersObject;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子审批
 */
public class ApprovalMembersActivity extends BaseNoFragmentActivity implements
		OrdersAdapterListener, ListFragmentCallback , TitleBarListener{

	private CircleObject circle;

	private ArticleService circleApi;

	PullToRefreshListView listView;
	CircleOrdersAdapter adapter;
	/**
	 * Holds CircleOrdersObject items, since updateOrderType casts each one. It is reassigned in
	 * onCreate before setupAdapter, so the adapter and this field share one list.
	 */
	ArrayList<Object> orders = new ArrayList<Object>();

	ListViewHelper listLoader;

	int pageOffset;

	ResponseHandlerInterface ordersCallback = new MembersResponseHandler(this);

	private TitleBar titleBar;
	
	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		titleBar.addTextButton(2, 0, getString(R.string.approval_members));
	}

	@Override
	public void onTitleBarClick(int type, int descId) {
			
		onBackPressed();
	}
	/**
	 * 更新对应订单的状态
	 */
	final void updateOrderType(int orderId, int orderType) {
		// Linear search: only the first matching order is updated and the adapter refreshed. An
		// unknown id changes nothing.
		for (int i = 0; i < orders.size(); i++) {
			CircleOrdersObject circleOrdersObject = (CircleOrdersObject) orders
					.get(i);
			if (circleOrdersObject.getId() == orderId) {
				circleOrdersObject.setType(orderType);
				orders.set(i, circleOrdersObject);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void setupAdapter() {
		adapter = new CircleOrdersAdapter(this, orders);
		this.listView.setAdapter(adapter);
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public void onApproveClick(int orderId) {
		// Sends type 100 with an empty reason; the handler receives the order id and type so it
		// can act on that order.
		circleApi.handleOrder(orderId,100,"", new ApproveOrderHandler(this,
				orderId, 100));
	}

	@Override
	public void onReasonClick(int orderId) {
		Intent intent = new Intent(ApprovalMembersActivity.this,
				ReasonJoinCircleActivity.class);
		intent.putExtra("order_id", orderId);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onRefresh() {
		pageOffset = 0;
		// A refresh always restarts from offset 0.
		circleApi.getCircleOrders(circle.getId(), 0, pageOffset,0,ordersCallback);
	}

	@Override
	public void onLoadMore() {
		// The offset is one past the loaded count, for example 21 when 20 orders are loaded.
		pageOffset = orders.size() + 1;
		circleApi.getCircleOrders(circle.getId(), 1, pageOffset,0,ordersCallback);
	}

	@Override
	public boolean isLoadMoreEnabled() {

		// Returning false tells the list helper that load-more is off.
		return false;
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.user_listview;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				// -1 is the fallback when no id is returned, and that case is skipped.
				int orderId = data.getIntExtra("order_id", -1);
				if (orderId != -1) {
					updateOrderType(orderId, 101);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		Intent intent = getIntent();
		Serializable serializable = intent
				.getSerializableExtra("CircleObject");
		if (serializable instanceof CircleObject) {
			circle = (CircleObject) serializable;
		}

		circleApi = new ArticleService(this);
		listLoader = new ListViewHelper(this);
		this.listView = listLoader.initListView(
				findViewById(R.id.listView),
				findViewById(R.id.loadingView));

		// A fresh list is created before setupAdapter so the adapter wraps this instance.
		orders = new ArrayList<Object>();

		setupAdapter();

		// Puts the list into its refreshing state without the scroll animation.
		listView.setRefreshing(false);
	}

}
