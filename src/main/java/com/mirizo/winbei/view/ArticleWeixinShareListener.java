package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Shares the article's page to a WeChat chat.
 */
class ArticleWeixinShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final ArticleObject article;
	private final String title;
	private final String content;

	ArticleWeixinShareListener(ArticleDetailActivity activity, ArticleObject article, String title,
			String content) {
		this.activity = activity;
		this.article = article;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(int which) {
		activity.weixinApi.shareToWeixin(article.getArticleDetailPage(), title, content, null, false);
	}
}
