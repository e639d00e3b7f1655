/*
 * Parses a page of forwards for ArticleDetailActivity and merges it into the activity's forwards
 * list. ArticleDetailHandler draws that same list again when the forwards tab is active.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.core.DataPageHandler;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of forwards ({"Data":[…]}): the first page (pageIndex 0) replaces them, later pages are
 * added. They are shown while the forwards tab is selected.
 */
class ArticleForwardsHandler extends DataPageHandler<ArticleObject> {
	final ArticleDetailActivity activity;

	ArticleForwardsHandler(ArticleDetailActivity activity) {
		super(new TypeReference<ArrayList<ArticleObject>>() {
		});
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<ArticleObject> list) {
		activity.listView.onRefreshComplete();
		// pageIndex is read when the reply arrives, so it must already hold the requested page. A
		// value of 0 replaces the list.
		fill(activity.forwards, list, activity.pageIndex == 0);
		// List type 1 is the forwards tab. On other tabs the forwards are stored without touching
		// the visible list.
		if (activity.listType == 1)
			activity.refreshList(activity.forwards);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<ArticleObject> list) {
		// Failure only stops the spinner and leaves the stored forwards unchanged.
		activity.listView.onRefreshComplete();
	}
}
