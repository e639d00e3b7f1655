/*
 * Shows the original-article ranking by supplying ArticleActivity with its title, list type 3 and
 * fetch calls. Refresh asks for 6 articles, and load-more asks from position items.size() + 1.
 */
package com.mirizo.winbei.view;

import android.view.View;

import com.mirizo.winbei.R;

/**
 * 原创文章排行
 * 
 */

public class ArticleRankingActivity extends ArticleActivity {

	@Override
	protected String getBlogTitle() {
		return getResources().getString(R.string.top_latest_original);
	}

	@Override
	protected int getListType() {
		return 3;
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public void onRefresh() {
		articleService.getRankingArticles(0, 0, 0, 6, responseHandler);
	}

	@Override
	public void onLoadMore() {
		int tempPageIndex = items.size() + 1;
		articleService.getRankingArticles(1, tempPageIndex, 0, 6, responseHandler);
	}
}
