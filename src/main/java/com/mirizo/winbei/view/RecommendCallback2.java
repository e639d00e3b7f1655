package com.mirizo.winbei.view;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.ArticleObject;

import cz.msebera.android.httpclient.Header;

/**
 * A recommendation from ArticleActivity went through: the row counts one more.
 */
class RecommendCallback2 extends TextHttpResponseHandler {
	final ArticleActivity activity;
	private final ArticleObject article;

	RecommendCallback2(ArticleActivity activity, ArticleObject article) {
		this.activity = activity;
		this.article = article;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		article.setIsRecomment(true);
		article.setRecommentCount(article.getRecommentCount() + 1);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
	}
}
