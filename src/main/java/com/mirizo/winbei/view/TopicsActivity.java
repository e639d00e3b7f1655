/*
 * Shows hot-topic articles, first from ArticleCache and then from the server. onCreate fills
 * topics from the cache under the key from getTopicType, then starts a refresh. Refresh and
 * load-more call loadTopics with TopicsCallback, which holds this activity; refreshAdapter gives
 * it a way to redraw the list. Tapping a row opens ArticleDetailActivity with the article id.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.TopicAdapter;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.util.ArrayList;

public class TopicsActivity extends BaseNoFragmentActivity implements
		AdapterView.OnItemClickListener, ListFragmentCallback, TitleBarListener {
	private TitleBar titleBar;
	PullToRefreshListView listView;
	private TopicAdapter adapter;
	private ArticleService articleService;
	ListViewHelper listHelper;
	ArrayList<Object> topics = new ArrayList<Object>();
	ResponseHandlerInterface callback = new TopicsCallback(this);
	/**
	 * Set to 0 on refresh and to topics.size() + 1 on load-more.
	 */
	int pageIndex;

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		titleBar.addTextButton(2, 0, getString(R.string.hot_topics));
	}

	/**
	 * Key passed to ArticleCache.getArticles for this list.
	 */
	final int getTopicType() {
		return 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		articleService = new ArticleService(this);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		listView.setOnItemClickListener(this);
		initAdapter();
		// showContent runs only when the cache returned data. The refresh below runs either
		// way.
		if (loadCachedTopics()) {
			listHelper.showContent();
		}
		listView.setRefreshing(false);
	}

	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	private void initAdapter() {
		adapter = new TopicAdapter(this, topics);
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
		// Casts without a check, so every entry in topics must be an ArticleObject; position minus
		// one skips the header.
		ArticleObject topic = (ArticleObject) topics.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("articleId", topic.getId());
		intent.setClass(this, ArticleDetailActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Replaces topics only when the cache returns a non-null list. An empty list still counts as
	 * loaded, while null leaves the current entries untouched and returns false.
	 */
	public boolean loadCachedTopics() {
		boolean loaded = false;
		int id = getTopicType();
		ArrayList<Object> data = ArticleCache.getArticles(this, id);
		if (data != null) {
			topics.clear();
			topics.addAll(data);
			refreshAdapter();
			loaded = true;
		}
		return loaded;
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		// Refresh and load-more pass the same third and fourth arguments; only the first two
		// differ.
		articleService.loadTopics(0, pageIndex, 10, 0, callback);
	}

	@Override
	public void onLoadMore() {
		// For example, with 20 topics loaded, load-more asks from 21.
		pageIndex = topics.size() + 1;
		articleService.loadTopics(1, pageIndex, 10, 0, callback);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.topics_listview;
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return true;
	}
}
