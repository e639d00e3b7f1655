/*
 * Turns a search reply into SearchActivity's flat results list. It reads pageflag and type back
 * from the query of the request that produced the reply. The list mixes data objects with "more"
 * label strings, so the result adapter must tell items apart by their runtime type.
 */
package com.mirizo.winbei.view;

import android.net.Uri;

import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.R;
import com.mirizo.winbei.object.SearchObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A search reply (SearchObject). A first page (pageflag 0) replaces the results. Type 0 (all)
 * lists topics, users, articles and circles, each kind followed by its "more" row; the other types
 * list their own kind only.
 */
class SearchResponseHandler extends JsonReplyHandler<SearchObject> {
	final SearchActivity activity;

	SearchResponseHandler(SearchActivity activity) {
		super(SearchObject.class);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response, SearchObject result) {
		activity.listView.onRefreshComplete();
		activity.listHelper.showContent();
		// getRequestURI is the URI this handler's request was sent to. It is re-parsed with
		// Android's Uri so its query parameters can be read.
		Uri request = Uri.parse(getRequestURI().toString());
		// The comparison is written as "0".equals so a missing pageflag gives false, and that
		// reply is appended instead of replacing the results.
		if ("0".equals(request.getQueryParameter("pageflag")))
			activity.results.clear();
		if (result != null) {
			// The entries more[0] to more[3] pair, in order, with topics, users, articles and
			// circles, so the array needs at least four entries.
			String[] more = activity.getResources().getStringArray(R.array.entries_search_more);
			// parseInt throws on a missing or non-numeric type. A type outside 0 to 4 adds
			// nothing, but the adapter below is still redrawn.
			switch (Integer.parseInt(request.getQueryParameter("type"))) {
			case 0:
				addSection(result.getTopic(), more[0]);
				addSection(result.getUser(), more[1]);
				addSection(result.getArticle(), more[2]);
				addSection(result.getCircle(), more[3]);
				break;
			case 1:
				addSection(result.getArticle(), null);
				break;
			case 2:
				addSection(result.getUser(), null);
				break;
			case 3:
				addSection(result.getCircle(), null);
				break;
			case 4:
				addSection(result.getTopic(), null);
				break;
			}
		}
		activity.resultAdapter.notifyDataSetChanged();
	}

	private void addSection(ArrayList<?> items, String moreRow) {
		// A null or empty kind adds neither its items nor its "more" row. For example, type 0 with
		// no users shows the topics' "more" row followed directly by the articles.
		if (items != null && !items.isEmpty()) {
			activity.results.addAll(items);
			if (moreRow != null)
				activity.results.add(moreRow);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			SearchObject result) {
		activity.listView.onRefreshComplete();
		activity.listHelper.showContent();
	}
}
