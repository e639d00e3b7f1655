/*
 * Action-sheet item that toggles the current user's favorite on the shown article. Both directions
 * use the same URL, and the HTTP method is chosen from the article's flag at the time of the
 * click. On success the flag flips, the changed article is passed back through
 * finishWithArticle(false), and ArticleCache key 1 is rewritten.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.util.HttpUtil;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

import cz.msebera.android.httpclient.Header;

/**
 * Adds the article to the favorites (GET) or removes it (DELETE), then flips its flag.
 */
class ArticleFavoriteListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final ArticleObject article;

	ArticleFavoriteListener(ArticleDetailActivity activity, ArticleObject article) {
		this.activity = activity;
		this.article = article;
	}

	@Override
	public void onClick(int which) {
		String url = String.format(
				"http://api.service.example:2100/api/v1/users/%s/favorite/articles/%s",
				activity.getCurrentUser().getUid(), article.getId());
		TextHttpResponseHandler handler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				// The flag flips only once the server has agreed, so the toast reads the new
				// state. False turning to true shows 收藏成功, and true turning to false shows 已取消收藏.
				article.setIsFavorite(!article.getIsFavorite());
				Toast.makeText(activity, article.getIsFavorite() ? "收藏成功" : "已取消收藏",
						Toast.LENGTH_SHORT).show();
				activity.finishWithArticle(false);
				ArticleCache.saveArticle(activity, 1, article);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable error) {
				Toast.makeText(activity, "操作失败，请稍候再试!", Toast.LENGTH_SHORT).show();
			}
		};
		// An article that is already a favorite gets a DELETE to remove it; otherwise
		// HttpUtil.request adds it. Neither request sends parameters.
		if (article.getIsFavorite())
			HttpUtil.delete(activity, url, null, handler);
		else
			HttpUtil.request(activity, url, null, handler);
	}
}
