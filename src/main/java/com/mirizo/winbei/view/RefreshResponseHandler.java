/*
 * Merges a page of articles into ArticleActivity's list. The request itself decides whether the
 * page is a first page: a first page replaces the items and is also cached under the activity's
 * list type, while a later page is appended. Both outcomes end the refresh and show the content.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.DataPageHandler;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of articles ({"Data":[…]}) for ArticleActivity. A first page (pageflag 0) replaces the
 * list and is cached under the activity's list type; a later page is appended.
 */
class RefreshResponseHandler extends DataPageHandler<ArticleObject> {
	final ArticleActivity activity;

	RefreshResponseHandler(ArticleActivity activity) {
		super(new TypeReference<ArrayList<ArticleObject>>() {
		});
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<ArticleObject> list) {
		// Read from the request, not from screen state, so a reply that arrives late is still
		// merged the right way.
		boolean firstPage = requestedFirstPage();
		fill(activity.items, list, firstPage);
		// Only first pages are cached, so the cache holds the newest page and never the appended
		// pages.
		if (firstPage)
			ArticleCache.save(activity, activity.getListType(), activity.items);
		// The adapter is told after the cache is written, from the same items list.
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
		activity.listViewHelper.showContent();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<ArticleObject> list) {
		// On failure the items and the cache stay as they were; only the spinner and loading state
		// are cleared.
		activity.listView.onRefreshComplete();
		activity.listViewHelper.showContent();
	}
}
