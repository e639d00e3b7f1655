/*
 * Feeds one timeline page into a DynamicPageFragment's articles and adapter. On success the list
 * is filled first, then cached when it is a first page, and only then redrawn and the refresh
 * ended. A failure ends the refresh and keeps the old rows.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.DataPageHandler;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of a timeline ({"Data":[…]}). A first page (pageflag 0) replaces the list and is cached
 * under the page's category; a later page is appended.
 */
class ListResponseHandler extends DataPageHandler<ArticleObject> {
	final DynamicPageFragment fragment;

	ListResponseHandler(DynamicPageFragment fragment) {
		super(new TypeReference<ArrayList<ArticleObject>>() {
		});
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<ArticleObject> list) {
		boolean firstPage = requestedFirstPage();
		fill(fragment.articles, list, firstPage);
		// Saved after fill, so the cache holds the whole replaced page under the fragment's
		// category id and not a mix with older rows.
		if (firstPage)
			ArticleCache.save(fragment.getActivity(), fragment.getCategoryId(),
					fragment.articles);
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.listHelper.showContent();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<ArticleObject> list) {
		fragment.listView.onRefreshComplete();
		fragment.listHelper.showContent();
	}
}
