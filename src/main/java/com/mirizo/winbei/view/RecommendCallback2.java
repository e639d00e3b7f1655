/*
 * Counts one more recommendation on an article row in ArticleActivity once the request went
 * through, using the activity's adapter for the redraw.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.core.RecommendHandler;
import com.mirizo.winbei.object.ArticleObject;

/**
 * A recommendation from ArticleActivity went through: the row counts one more.
 */
class RecommendCallback2 extends RecommendHandler {
	RecommendCallback2(ArticleActivity activity, ArticleObject article) {
		super(article, activity.adapter);
	}
}
