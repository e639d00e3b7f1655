package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Shares the article's page to QQ, with its first image when it has one.
 */
class ArticleQqShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final ArticleObject article;
	private final String title;
	private final String content;

	ArticleQqShareListener(ArticleDetailActivity activity, ArticleObject article, String title,
			String content) {
		this.activity = activity;
		this.article = article;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(int which) {
		String image = null;
		if (article.getImages() != null && article.getImages().size() > 0)
			image = article.getImages().get(0).getUrl();
		activity.tencentApi.shareToQQ(title, content, image, article.getArticleDetailPage());
	}
}
