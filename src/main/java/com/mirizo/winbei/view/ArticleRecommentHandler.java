/*
 * Reply handler for a recommend request on ArticleDetailActivity. It changes the article held as
 * the activity's first item, then updates the icon and the list. It also passes the article back
 * through finishWithArticle(false) and rewrites ArticleCache key 1.
 */
package com.mirizo.winbei.view;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.object.ArticleObject;

import cz.msebera.android.httpclient.Header;

/**
 * A recommendation went through: the article counts one more and shows the highlighted icon.
 */
class ArticleRecommentHandler extends TextHttpResponseHandler {
	final ArticleDetailActivity activity;

	ArticleRecommentHandler(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// If the article has not loaded yet, items is empty or starts with something else, and the
		// success changes nothing. There is no check for an earlier recommendation here, so every
		// success adds one, for example 5 becomes 6.
		if (activity.items.size() > 0 && activity.items.get(0) instanceof ArticleObject) {
			ArticleObject article = (ArticleObject) activity.items.get(0);
			article.setIsRecomment(true);
			article.setRecommentCount(article.getRecommentCount() + 1);
			activity.updateRecommentIcon();
			activity.refreshAdapter();
			activity.finishWithArticle(false);
			ArticleCache.saveArticle(activity, 1, article);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
	}
}
