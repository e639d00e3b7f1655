/*
 * Receives a page of topics for TopicsActivity. DataPageHandler decodes the reply into an
 * ArticleObject list using the type reference, and fill merges that list into activity.topics.
 * Both outcomes end the refresh and show the content view.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.DataPageHandler;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of topics ({"Data":[…]}): a refresh (pageIndex 0) replaces the list and is cached under
 * the topic type; a later page is appended.
 */
class TopicsCallback extends DataPageHandler<ArticleObject> {
	final TopicsActivity activity;

	TopicsCallback(TopicsActivity activity) {
		// The anonymous TypeReference subclass keeps the generic ArrayList<ArticleObject> type,
		// which Jackson needs at runtime.
		super(new TypeReference<ArrayList<ArticleObject>>() {
		});
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<ArticleObject> list) {
		fill(activity.topics, list, activity.pageIndex == 0);
		// Only a first page is cached, and only after the merge, so the cache holds the latest
		// first page for this topic type.
		if (activity.pageIndex == 0)
			ArticleCache.save(activity, activity.getTopicType(), activity.topics);
		activity.refreshAdapter();
		activity.listView.onRefreshComplete();
		activity.listHelper.showContent();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<ArticleObject> list) {
		// On failure, both topics and the cache stay as they were.
		activity.listView.onRefreshComplete();
		activity.listHelper.showContent();
	}
}
