/*
 * Lists the comments the current user wrote, ten a page: refreshData asks for the first page and
 * loadMoreData for the one after the last comment's post time. BlogCommentsFetcher calls back
 * through MyCommentRequestCallback, which passes the comments to addComments; addComments appends
 * them as map rows and sends message 0 to handler so the list is redrawn. Each row is read back
 * through commentAt, which both paging and item clicks use.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.BlogCommentsFetcher;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.util.SmileyParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The comments the current user wrote, ten a page, newest first; a row opens the commented blog.
 */
public class MyCommentActivity extends PullRefreshActivity {

	/** Each row is a map holding its comment under "BlogCommentsObject". */
	ArrayList<Object> commentList = new ArrayList<Object>();
	MyCommentAdapter adapter;
	Handler handler;
	SmileyParser textParser;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_list);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("我的评论");
		handler = new MyCommentMessageHandler(this);
		textParser = new SmileyParser(this);
		// pageSize must be set before refreshData builds reqnum from it.
		pageSize = 10;
		initListView();
		adapter = new MyCommentAdapter(this, this);
		// The adapter is attached before the first fetch, so the first reply always has a list to
		// redraw.
		listView.setAdapter(adapter);
		updateRefreshState(true);
		updateMoreState(false);
		setPageLoaded(false, 1);
		initEmptyView();
		// The first page is requested only after the list, the adapter and the empty view are
		// ready.
		refreshData();
	}

	/**
	 * pageflag 0 is the first page and 1 the next; pagetime is sent only with a known last post
	 * time.
	 */
	private List<RequestParameter> buildParams(int pageFlag, String pageTime) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("reqbyuser", String.valueOf(getCurrentUserId())));
		params.add(new RequestParameter("pageflag", String.valueOf(pageFlag)));
		if (pageTime != null)
			params.add(new RequestParameter("pagetime", pageTime));
		params.add(new RequestParameter("reqnum", String.valueOf(pageSize)));
		return params;
	}

	private void fetch(List<RequestParameter> params, int type) {
		String url = String.format("http://api.example:2100/api/v1/users/%s/comments",
				getCurrentUserId());
		// The request type (0 refresh, 1 more) is passed to the callback, which decides from it
		// how to handle the reply.
		BlogCommentsFetcher.fetchComments(this, url, params, new MyCommentRequestCallback(this,
				type));
	}

	@Override
	protected void refreshData() {
		fetch(buildParams(0, null), 0);
	}

	@Override
	protected void loadMoreData() {
		String pageTime = null;
		// With no comments yet, loading more sends no pagetime.
		if (commentList.size() > 0)
			pageTime = commentAt(commentList.size() - 1).getPostTime();
		fetch(buildParams(1, pageTime), 1);
	}

	/**
	 * Every row must be a map holding a BlogCommentsObject under that key; anything else throws
	 * ClassCastException here.
	 */
	private BlogCommentsObject commentAt(int index) {
		return (BlogCommentsObject) ((LinkedHashMap<?, ?>) commentList.get(index))
				.get("BlogCommentsObject");
	}

	/**
	 * Appends a page; a full page means more may follow.
	 */
	void addComments(LinkedHashMap<String, BlogCommentsObject> comments) {
		// Rows are added in the map's insertion order, so comments appear in the order the map
		// received them.
		for (BlogCommentsObject comment : comments.values()) {
			LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("BlogCommentsObject", comment);
			commentList.add(row);
		}
		// With pageSize 10, a page of 10 comments counts as possibly followed by more, while a
		// page of 7 ends the paging.
		boolean hasMore = comments.size() >= pageSize;
		updateMoreState(hasMore);
		setPageLoaded(hasMore, 1);
		// The redraw goes through handler, which is created in onCreate before any fetch.
		handler.obtainMessage(0).sendToTarget();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header.
		if (position < 1 || position > commentList.size())
			return;
		Intent intent = new Intent(this, BlogDetailActivity.class);
		// The comment's article id is passed as blogId to BlogDetailActivity.
		intent.putExtra("blogId", commentAt(position - 1).getArticle());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}
}
