/*
 * Action-sheet item that collects the URL of every image in the article. It passes them, with the
 * title, the text and the detail-page address, to tencentApi.shareToQzone.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.ImageObject;

import java.util.ArrayList;

/**
 * Shares the article's page to Qzone with the article's images.
 */
class ArticleQzoneShareListener extends ArticleShareListener {
	ArticleQzoneShareListener(ArticleDetailActivity activity, ArticleObject article, String title,
			String content) {
		super(activity, article, title, content);
	}

	@Override
	public void onClick(int which) {
		// The list is always created, so an article without images sends an empty list, never
		// null.
		ArrayList<String> images = new ArrayList<String>();
		if (article.getImages() != null) {
			for (ImageObject image : article.getImages()) {
				images.add(image.getUrl());
			}
		}
		activity.tencentApi.shareToQzone(title, content, images, article.getArticleDetailPage());
	}
}
