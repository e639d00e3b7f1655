/*
 * Parses a page of comments for ArticleDetailActivity and merges it into the activity's comments
 * list. ArticleSendCommentHandler also writes to that list.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.core.DataPageHandler;
import com.mirizo.winbei.object.CommentsObject;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of comments ({"Data":[…]}): the first page (pageIndex 0) replaces them, later pages are
 * added. They are shown while the comments tab is selected.
 */
class ArticleCommentsHandler extends DataPageHandler<CommentsObject> {
	final ArticleDetailActivity activity;

	ArticleCommentsHandler(ArticleDetailActivity activity) {
		super(new TypeReference<ArrayList<CommentsObject>>() {
		});
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<CommentsObject> list) {
		activity.listView.onRefreshComplete();
		// The replace flag comes from the activity's pageIndex at the moment the reply arrives,
		// not when the request was sent. So pageIndex must already hold the requested page, and 0
		// replaces the list.
		fill(activity.comments, list, activity.pageIndex == 0);
		// List type 2 is the comments tab. On any other tab the comments are still stored, but the
		// visible list is not touched.
		if (activity.listType == 2)
			activity.refreshList(activity.comments);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArrayList<CommentsObject> list) {
		// Failure only ends the pull-to-refresh spinner. The stored comments stay as they were.
		activity.listView.onRefreshComplete();
	}
}
