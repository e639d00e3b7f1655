/*
 * Parses the fetched article for ArticleDetailActivity. Both outcomes stop the refresh spinner and
 * switch the list controller from loading to content. A non-null article is stored in the
 * activity, the current tab's list is drawn again beneath it, the recommend icon is updated, and
 * the article is saved to ArticleCache under key 1.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.ArticleObject;

import cz.msebera.android.httpclient.Header;

/**
 * The article reply: it fills items 0 and 1, goes into cache 1 and sets the recommend icon. The
 * list below is shown again under the fresh article.
 */
class ArticleDetailHandler extends JsonReplyHandler<ArticleObject> {
	final ArticleDetailActivity activity;

	ArticleDetailHandler(ArticleDetailActivity activity) {
		super(ArticleObject.class);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response, ArticleObject article) {
		activity.listView.onRefreshComplete();
		activity.listController.showContent();
		// A null article leaves the screen showing what it held before, and nothing is written to
		// the cache.
		if (article == null)
			return;
		activity.putArticle(article);
		// listType 1 is the forwards tab. Any other value, including 2, shows the comments.
		activity.refreshList(activity.listType == 1 ? activity.forwards : activity.comments);
		activity.updateRecommentIcon();
		ArticleCache.saveArticle(activity, 1, article);
		// Opened to read the comments: the list starts below the article and its tab row.
		if (activity.showComment) {
			// showComment is cleared right away, so only the first reply after opening jumps to
			// position 3. Later refreshes keep the user's scroll position.
			activity.listView.getRefreshableView().setSelection(3);
			activity.showComment = false;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArticleObject article) {
		activity.listView.onRefreshComplete();
		activity.listController.showContent();
	}
}
