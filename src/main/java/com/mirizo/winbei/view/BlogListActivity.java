/*
 * Base screen for pull-to-refresh blog lists. Subclasses supply requestUrl, the header and the
 * refresh and load-more triggers. Pages come back through ListLoadCallback into the static
 * BlogHandler, which merges them into blogList and redraws. Per-item actions (favorite, recommend,
 * follow, delete) are sent as async HTTP requests or worker threads, and their results return as
 * handler messages that update blogList, BlogCache and the adapter. onCreate builds the handler
 * and list before the first refresh, because every callback posts to that handler.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.Adapter.BlogListAdapter;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.network.AsyncHttpDelete;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.parser.BlogListParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * View collection of blog items.
 */
public abstract class BlogListActivity extends PullRefreshActivity {

	protected String requestUrl = null;
	protected ArrayList<BlogObject> blogList;

	/**
	 * Static so that callbacks and worker threads can reach it without holding the activity. Each
	 * onCreate replaces it, so messages go to the list screen created most recently.
	 */
	public static BlogHandler handler = null;

	com.mirizo.winbei.Adapter.BlogListAdapter adapter;

	private Dialog dialog;

	/**
	 * Runs on the handler thread for message 17. List removal goes by equals; the blog is then
	 * dropped from the cache and a redraw is posted.
	 */
	void removeBlog(Object obj) {
		blogList.remove(obj);
		BlogCache.removeBlog(this, (BlogObject)obj);
		handler.obtainMessage(0).sendToTarget();
	}

	/**
	 * Appends a parsed page. A page with at least pageSize items is taken to mean more exist: with
	 * the default size of 20, a page of 20 shows the footer and a page of 7 hides it. Refresh
	 * (code 1) clears blogList before calling this.
	 */
	void onBlogsLoaded(Object obj) {
		@SuppressWarnings("unchecked")
		ArrayList<BlogObject> items = (ArrayList<BlogObject>) obj;
		blogList.addAll(items);
		if (items.size() >= pageSize) {
			/** there should be more */
			updateMoreState(true);
			setPageLoaded(true, 1);
		} else {
			/** no more */
			updateMoreState(false);
			setPageLoaded(false, 1);
		}
		handler.obtainMessage(0).sendToTarget();
	}

	/**
	 * The URL is built from the current user id and the article id. The response is not parsed; on
	 * success the callback posts message 11 to flip the local flag.
	 */
	void addFavorite(BlogObject blogObject) {
		final String requestUrl = String.format(
				"http://api.example:2100/api/v1/users/%s/favorite/articles/%s",
				String.valueOf(getCurrentUserId()), blogObject.getID());
		AsyncHttpGet request = new AsyncHttpGet(null,
				requestUrl, null, new FavoriteAddCallback(this, blogObject));
		RequestExecutor.getInstance().execute(request);

	}

	/**
	 * Same URL as addFavorite but sent as a DELETE. Success also posts message 11, and the handler
	 * toggles the flag rather than setting it.
	 */
	void cancelFavorite(BlogObject blogObject) {
		final String requestUrl = String.format(
				"http://api.example:2100/api/v1/users/%s/favorite/articles/%s",
				String.valueOf(getCurrentUserId()), blogObject.getID());
		AsyncHttpDelete request = new AsyncHttpDelete(null, requestUrl, null,
				new FavoriteCancelCallback(this, blogObject));
		RequestExecutor.getInstance().execute(request);
	}

	protected abstract void cancelRequests();

	/**
	 * position is the adapter index from message 10's arg1. The count changes only in
	 * RecommendCallback, after the server replies.
	 */
	void recommendArticle(int position) {
		BlogObject blogObject = (BlogObject) adapter.getItem(position);
		String articleID = blogObject.getID();
		final String requestUrl = String.format(
				"http://api.example:2100/api/v1/users/%s/recomment/articles/%s",
				Integer.valueOf(getCurrentUserId()), articleID);
		AsyncHttpGet request = new AsyncHttpGet(null,
				requestUrl, null, new RecommendCallback(this, blogObject));
		RequestExecutor.getInstance().execute(request);

	}

	/**
	 * The friend API call runs on a new thread. FollowRunnable chooses add or remove from the
	 * user's current followed flag.
	 */
	void toggleFollow(UserSimple user) {
		new Thread(new FollowRunnable(this, user)).start();
	}

	/**
	 * Flips the string flag between "true" and "false"; any other value is written back unchanged.
	 * The cache and the redraw follow the change.
	 */
	void toggleFavoriteInList(Object obj) {
		int index = blogList.indexOf(obj);
		BlogObject blogObject = blogList.get(index);
		String isFavorite = blogObject.getIsFavorite();
		if ("false".equals(isFavorite)) {
			isFavorite = "true";
		} else if ("true".equals(isFavorite)) {
			isFavorite = "false";
		}
		blogObject.setIsFavorite(isFavorite);
		BlogCache.updateBlog(this, blogObject);
		handler.obtainMessage(0).sendToTarget();
	}

	/**
	 * Updates every blog by that author off the UI thread, then posts a redraw.
	 */
	void setFollowedInList(int userId, boolean isFollowed) {
		new FollowUpdateThread(this, userId, isFollowed).start();
	}

	/**
	 * The requesting user's id goes in the reqbyuser parameter. The blog leaves the list only
	 * after the server reports success.
	 */
	final void deleteBlog(BlogObject blogObject) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("reqbyuser", String
				.valueOf(getCurrentUserId())));
		final String requestUrl = String.format(
				"http://api.example:2100/api/v1/articles/%s", blogObject.getID());
		AsyncHttpDelete request = new AsyncHttpDelete(null, requestUrl, params,
				new BlogDeleteCallback(this, blogObject));
		RequestExecutor.getInstance().execute(request);

	}

	private void initAdapter() {
		adapter = new BlogListAdapter(this, blogList);
		listView.setAdapter(adapter);
	}

	/**
	 * The parser turns the response into a blog list. what picks the handler code (1 replaces the
	 * list, 3 appends), and the request is added to requests.
	 */
	protected void requestPage(List<RequestParameter> params, int what) {
		BlogListParser parser = new BlogListParser();
		final AsyncHttpGet request = new AsyncHttpGet(parser,
				requestUrl, params, new ListLoadCallback(this, what));
		RequestExecutor.getInstance().execute(request);
		requests.add(request);
	}

	/**
	 * Always returns two entries. The first is favorite or unfavorite, chosen by the isFavorite
	 * string. The second is delete for the user's own blog, or follow/unfollow for anyone else's.
	 * MoreMenuListener matches on these exact strings.
	 */
	private String[] buildMenuItems(BlogObject blogObject) {
		List<String> items = new ArrayList<String>();
		if ("true".equals(blogObject.getIsFavorite())) {
			items.add(getResources().getString(R.string.more_favorite_cancel));
		} else {
			items.add(getResources().getString(R.string.more_favorite));
		}
		if (blogObject.getAuthor().getUid() == getCurrentUserId()) {
			items.add(getResources().getString(R.string.more_delete));
		} else {
			if (blogObject.getAuthor().isFollowed()) {
				items.add(getResources().getString(R.string.more_followed_cancel));
			} else {
				items.add(getResources().getString(R.string.more_followed));
			}
		}
		String[] result = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			result[i] = items.get(i);
		}
		return result;

	}

	/**
	 * Dismisses any menu still showing before building a fresh one for this blog.
	 */
	protected void showMoreDialog(BlogObject blogObject) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		createMoreDialog(blogObject);
		dialog.show();
	}

	private void createMoreDialog(BlogObject blogObject) {
		final String[] items = buildMenuItems(blogObject);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new MoreMenuListener(this,
				items, blogObject));
		dialog = builder.create();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// position counts the list header, so one is subtracted to index blogList; position 1 is
		// blogList[0].
		final BlogObject blogObject = blogList.get(position - 1);// the header
																	// offset
		Intent intent = new Intent(this, BlogDetailActivity.class);
		intent.putExtra("blogId", blogObject.getID());
		// Request code 1 lets onActivityResult take back the blog, which may have been changed.
		startActivityForResult(intent, 1);
		this.overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out); 
	}

	protected abstract void initHeader();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				Serializable blogStr = data.getSerializableExtra("blogObject");
				if (blogStr != null) {
					BlogObject blog = (BlogObject)blogStr;
					// The returned blog replaces its entry by id on a worker thread, which posts
					// its own redraw.
					new BlogReplaceThread(this, blog).start();
				}
			}

			break;

		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_list);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		handler = new BlogHandler(this);
		blogList = new ArrayList<BlogObject>();
		cancelRequests();
		initHeader();
		initListView();
		initAdapter();

		// Pull-down starts enabled and the footer hidden until the first page shows whether more
		// exist.
		updateRefreshState(true);
		updateMoreState(false);
		setPageLoaded(false, 1);
		initEmptyView();

		// First load; its result arrives through the handler created above.
		refreshData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
