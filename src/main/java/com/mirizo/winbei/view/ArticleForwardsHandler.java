package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of forwards ({"Data":[…]}): the first page (pageIndex 0) replaces them, later pages are
 * added. They are shown while the forwards tab is selected.
 */
class ArticleForwardsHandler extends BaseJsonHttpResponseHandler<ArrayList<ArticleObject>> {
	final ArticleDetailActivity activity;

	ArticleForwardsHandler(ArticleDetailActivity activity) {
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
		activity.listView.onRefreshComplete();
		if (activity.pageIndex == 0)
			activity.forwards.clear();
		if (list != null)
			activity.forwards.addAll(list);
		if (activity.listType == 1)
			activity.refreshList(activity.forwards);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<ArticleObject> list) {
		activity.listView.onRefreshComplete();
	}
}
