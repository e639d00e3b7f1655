/*
 * Action-sheet item that passes the title, the text, the first image URL and the detail-page
 * address to the activity's tencentApi.shareToQQ.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;

/**
 * Shares the article's page to QQ, with its first image when it has one.
 */
class ArticleQqShareListener extends ArticleShareListener {
	ArticleQqShareListener(ArticleDetailActivity activity, ArticleObject article, String title,
			String content) {
		super(activity, article, title, content);
	}

	@Override
	public void onClick(int which) {
		String image = null;
		// A null or empty image list sends null as the image, so the share goes out without a
		// picture.
		if (article.getImages() != null && article.getImages().size() > 0)
			image = article.getImages().get(0).getUrl();
		activity.tencentApi.shareToQQ(title, content, image, article.getArticleDetailPage());
	}
}
