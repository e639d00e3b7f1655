/*
 * Lists the current user's favorite blogs, reusing MyBlogActivity's paging with another address
 * and title.
 */
package com.mirizo.winbei.view;

/**
 * The blogs the current user added to the favorites, paged like MyBlogActivity.
 */
public class MyFavoritesActivity extends MyBlogActivity {

	@Override
	protected void cancelRequests() {
		requestUrl = String.format(
				"http://www.service.example:2100/api/v1/users/%s/favorite/articles",
				getCurrentUserId());
	}

	@Override
	protected void initHeader() {
		// The parent sets pageSize to 10 and its own title; the title is then replaced.
		super.initHeader();
		getActionBar().setTitle("我的收藏");
	}
}
