/*
 * Shows the comments of one circle in a pull-to-refresh list. The circle is chosen by the "roomId"
 * and "type" arguments. ArticleService sends each request, and CommentsResponseHandler receives
 * the replies and feeds the shared comments list that CommentAdapter displays. Load-more is
 * switched off through isLoadMoreEnabled.
 */
package com.mirizo.winbei.fragment;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.CommentAdapter;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;

import java.util.ArrayList;

public class CircleCommentsFragment extends BaseFragment implements
		ListFragmentCallback {
	private int type;
	private int roomId;
	PullToRefreshListView listView;
	ArticleService dataService;
	ListViewHelper listHelper;
	CommentAdapter adapter;
	ArrayList<Object> comments = new ArrayList<Object>();
	ResponseHandlerInterface responseHandler = new CommentsResponseHandler(this);

	private void initAdapter() {
		adapter = new CommentAdapter(activity, comments);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_listview);
		// The fragment must be created with an arguments Bundle; "type" falls back to 0 when
		// absent.
		roomId = this.getArguments().getInt("roomId");
		type = this.getArguments().getInt("type", 0);
		dataService = new ArticleService(activity);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		// The loading view stays up until the response handler switches the list to its content.
		listHelper.showLoading();
		initAdapter();
		// Puts the list into its refreshing state without scrolling, so the first page is
		// requested as soon as the fragment is created.
		listView.setRefreshing(false);
	}

	@Override
	public void onViewCreated(View view) {
	}

	@Override
	public void onRefresh() {
		// onLoadMore sends the same request with 1 instead of 0 in the third argument.
		dataService.getCircleComments(roomId, type, 0, 0, 10, responseHandler);
	}

	@Override
	public void onLoadMore() {
		// The id sent is derived from the list size, not from a stored comment: 10 loaded comments
		// give 11.
		int lastCommentId = comments.size() + 1;
		dataService.getCircleComments(roomId, type, 1, lastCommentId, 10,
				responseHandler);
	}

	@Override
	public View getEmptyView() {
		// No custom empty view is supplied.
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		// Returning false keeps the list from offering to load more pages, so onLoadMore is not
		// reached through the list.
		return false;
	}

}
