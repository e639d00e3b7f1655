package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of topics ({"Data":[…]}): a refresh (pageIndex 0) replaces the list and is cached under
 * the topic type; a later page is appended.
 */
class TopicsCallback extends BaseJsonHttpResponseHandler<ArrayList<ArticleObject>> {
	final TopicsActivity activity;

	TopicsCallback(TopicsActivity activity) {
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
		if (activity.pageIndex == 0)
			activity.topics.clear();
		if (list != null)
			activity.topics.addAll(list);
		if (activity.pageIndex == 0)
			ArticleCache.save(activity, activity.getTopicType(), activity.topics);
		activity.refreshAdapter();
		activity.listView.onRefreshComplete();
		activity.listHelper.showContent();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<ArticleObject> list) {
		activity.listView.onRefreshComplete();
		activity.listHelper.showContent();
	}
}
