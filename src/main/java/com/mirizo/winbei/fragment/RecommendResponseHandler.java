package com.mirizo.winbei.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.ArticleObject;

import cz.msebera.android.httpclient.Header;

/**
 * A recommendation from a timeline went through: the row counts one more.
 */
class RecommendResponseHandler extends TextHttpResponseHandler {
	final DynamicPageFragment fragment;
	private final ArticleObject article;

	RecommendResponseHandler(DynamicPageFragment fragment, ArticleObject article) {
		this.fragment = fragment;
		this.article = article;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		article.setIsRecomment(true);
		article.setRecommentCount(article.getRecommentCount() + 1);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
	}
}
