/*
 * Lists the current user's blogs, ten a page, through BlogListActivity. A refresh asks for the
 * first page; loading more sends the post time of the last blog shown, and the server continues
 * from there.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.R;
import com.mirizo.winbei.network.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's blogs, ten a page, paged by the post time of the last one.
 */
public class MyBlogActivity extends BlogListActivity {

	/**
	 * pageflag 0 asks for the first page and 1 for the next; pagetime is added only when known,
	 * and reqnum is the page size.
	 */
	private List<RequestParameter> buildParams(int pageFlag, String pageTime) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("reqbyuser", String.valueOf(getCurrentUserId())));
		params.add(new RequestParameter("pageflag", String.valueOf(pageFlag)));
		if (pageTime != null)
			params.add(new RequestParameter("pagetime", pageTime));
		params.add(new RequestParameter("reqnum", String.valueOf(pageSize)));
		return params;
	}

	@Override
	protected void cancelRequests() {
		// requestUrl holds the current user's id in the path; MyFavoritesActivity overrides only
		// this method and the title.
		requestUrl = String.format("http://www.service.example:2100/api/v1/users/%s/articles",
				getCurrentUserId());
	}

	@Override
	protected void initHeader() {
		// pageSize is set here, before any request builds reqnum from it.
		pageSize = 10;
		getActionBar().setTitle(R.string.my_blog);
	}

	@Override
	protected void refreshData() {
		requestPage(buildParams(0, null), 1);
	}

	@Override
	protected void loadMoreData() {
		String pageTime = null;
		// With an empty list no pagetime is sent, so a next-page request then has only pageflag 1
		// to go on.
		if (blogList.size() > 0)
			pageTime = blogList.get(blogList.size() - 1).getPostTime();
		requestPage(buildParams(1, pageTime), 3);
	}
}
