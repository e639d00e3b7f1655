package com.mirizo.winbei.fragment;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.object.ArticleObject;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.net.URI;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of a timeline ({"Data":[…]}). A first page (pageflag 0) replaces the list and is cached
 * under the page's category; a later page is appended.
 */
class ListResponseHandler extends BaseJsonHttpResponseHandler<ArrayList<ArticleObject>> {
	final DynamicPageFragment fragment;

	ListResponseHandler(DynamicPageFragment fragment) {
		this.fragment = fragment;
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
			fragment.articles.clear();
		if (list != null)
			fragment.articles.addAll(list);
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
