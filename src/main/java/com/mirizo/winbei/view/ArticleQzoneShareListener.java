package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.ImageObject;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

import java.util.ArrayList;

/**
 * Shares the article's page to Qzone with the article's images.
 */
class ArticleQzoneShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final ArticleObject article;
	private final String title;
	private final String content;

	ArticleQzoneShareListener(ArticleDetailActivity activity, ArticleObject article, String title,
			String content) {
		this.activity = activity;
		this.article = article;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(int which) {
		ArrayList<String> images = new ArrayList<String>();
		if (article.getImages() != null) {
			for (ImageObject image : article.getImages()) {
				images.add(image.getUrl());
			}
		}
		activity.tencentApi.shareToQzone(title, content, images, article.getArticleDetailPage());
	}
}
