/*
 * Action-sheet item that calls the activity's sinaApi.share2Weibo with the prepared text and the
 * detail-page address, and passes null as the third argument. Unlike the other share items it
 * takes no title.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Posts the article's text and page to Weibo.
 */
class ArticleSinaShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final ArticleObject article;
	private final String content;

	ArticleSinaShareListener(ArticleDetailActivity activity, ArticleObject article, String content) {
		this.activity = activity;
		this.article = article;
		this.content = content;
	}

	@Override
	public void onClick(int which) {
		activity.sinaApi.share2Weibo(content, article.getArticleDetailPage(), null);
	}
}
