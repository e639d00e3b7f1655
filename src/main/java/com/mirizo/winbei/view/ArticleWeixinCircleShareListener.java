/*
 * Action-sheet item that calls weixinApi.shareToWeixin with the detail-page address, the title,
 * the text, null for the image, and true as the last argument. ArticleWeixinShareListener passes
 * false there instead.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;

/**
 * Shares the article's page to the WeChat moments.
 */
class ArticleWeixinCircleShareListener extends ArticleShareListener {
	ArticleWeixinCircleShareListener(ArticleDetailActivity activity, ArticleObject article, String title,
			String content) {
		super(activity, article, title, content);
	}

	@Override
	public void onClick(int which) {
		activity.weixinApi.shareToWeixin(article.getArticleDetailPage(), title, content, null, true);
	}
}
