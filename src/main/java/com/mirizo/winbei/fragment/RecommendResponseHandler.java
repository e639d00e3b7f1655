/*
 * Builds a RecommendHandler from an article and the timeline fragment's adapter, so that adapter
 * must already exist when the handler is created.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.core.RecommendHandler;
import com.mirizo.winbei.object.ArticleObject;

/**
 * A recommendation from a timeline went through: the row counts one more.
 */
class RecommendResponseHandler extends RecommendHandler {
	RecommendResponseHandler(DynamicPageFragment fragment, ArticleObject article) {
		super(article, fragment.adapter);
	}
}
