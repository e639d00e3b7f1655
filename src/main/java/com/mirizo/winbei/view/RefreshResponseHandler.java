package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.net.URI;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of articles ({"Data":[…]}) for ArticleActivity. A first page (pageflag 0) replaces the
 * list and is cached under the activity's list type; a later page is appended.
 */
class RefreshResponseHandler extends BaseJsonHttpResponseHandler<ArrayList<ArticleObject>> {
	final ArticleActivity activity;

	RefreshResponseHandler(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<ArticleObject> parseResponse(String responseBody, boolean isFailure)
			throws Throwable {
		if (isFailure)
			return null;
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(mapper.readTree(responseBody).path("Data"),
				new TypeReference<ArrayList<ArticleObject>>() {
				});
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<ArticleObject> list) {
		URI uri = getRequestURI();
		boolean firstPage = uri == null || uri.getQuery() == null
				|| !uri.getQuery().contains("pageflag=1");
		if (firstPage)
			activity.items.clear();
		if (list != null)
			activity.items.addAll(list);
		if (firstPage)
			ArticleCache.save(activity, activity.getListType(), activity.items);
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
		activity.listViewHelper.showContent();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<ArticleObject> list) {
		activity.listView.onRefreshComplete();
		activity.listViewHelper.showContent();
	}
}
