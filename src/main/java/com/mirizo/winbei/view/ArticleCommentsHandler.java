package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.CommentsObject;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of comments ({"Data":[…]}): the first page (pageIndex 0) replaces them, later pages are
 * added. They are shown while the comments tab is selected.
 */
class ArticleCommentsHandler extends BaseJsonHttpResponseHandler<ArrayList<CommentsObject>> {
	final ArticleDetailActivity activity;

	ArticleCommentsHandler(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<CommentsObject> parseResponse(String responseBody, boolean isFailure)
			throws Throwable {
		if (isFailure)
			return null;
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(mapper.readTree(responseBody).path("Data"),
				new TypeReference<ArrayList<CommentsObject>>() {
				});
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<CommentsObject> list) {
		activity.listView.onRefreshComplete();
		if (activity.pageIndex == 0)
			activity.comments.clear();
		if (list != null)
			activity.comments.addAll(list);
		if (activity.listType == 2)
			activity.refreshList(activity.comments);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<CommentsObject> list) {
		activity.listView.onRefreshComplete();
	}
}
