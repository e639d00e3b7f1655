/*
 * Shows a user's profile followed by that user's articles in a pull-to-refresh list. The blogs
 * list holds the user object at index 0 and BlogObject entries after it, and page loads only
 * append once that first entry exists. Articles are fetched one page at a time, keyed by the post
 * time of the last article shown. Menu actions favorite, unfavorite or delete an article through
 * asynchronous requests whose callbacks receive the blog. List changes are followed by message 0
 * on profileHandler.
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
import com.mirizo.winbei.Adapter.ProfileAdapter;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.network.AsyncHttpDelete;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.parser.BlogListParser;
import com.mirizo.winbei.parser.UserParser;

import java.util.ArrayList;
import java.util.List;

public class UserProfileInfoActivity extends PullRefreshActivity {
	/**
	 * Points to the handler of the screen most recently created or resumed. Sending message 0 asks
	 * the screen to refresh.
	 */
	public static ProfileHandler refreshHandler = null;
	private ProfileHandler profileHandler;
	private UserSimple user;
	protected ArrayList<Object> blogs;
	ProfileAdapter adapter;
	private Dialog moreDialog;

	/**
	 * For example, buildParams(1, "t") gives reqbyuser, pageflag=1, pagetime=t and
	 * reqnum=pageSize; with a null pageTime the pagetime entry is left out.
	 */
	List<RequestParameter> buildParams(int pageFlag, String pageTime) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("reqbyuser", String
				.valueOf(getCurrentUserId())));
		parameters.add(new RequestParameter("pageflag", String
				.valueOf(pageFlag)));
		if (pageTime != null) {
			parameters.add(new RequestParameter("pagetime", pageTime));
		}
		parameters.add(new RequestParameter("reqnum", String
				.valueOf(pageSize)));

		return parameters;
	}

	/**
	 * Starts the first load. For another user's profile it fetches that user through loadUser. For
	 * the current user's own profile it puts the passed user at index 0, refreshes the screen and
	 * requests the first page with pageflag 0.
	 */
	private void cancelRequests() {
		if (getCurrentUserId() != user.getUid()) {
			loadUser();
		} else {
			blogs.add(0, user);
			profileHandler.obtainMessage(0)
					.sendToTarget();
			loadPage(buildParams(0, null),
					1);
		}
	}

	/**
	 * Reads the article at the given adapter index and requests its recomment endpoint;
	 * RecommendBlogCallback receives the blog.
	 */
	void fetchRecomment(int index) {
		BlogObject blog = (BlogObject) adapter.getItem(index);
		String articleId = blog.getID();
		String showRecommentUrl = String.format(
				"http://www.service.example:2100/api/v1/users/%s/recomment/articles/%s",
				String.valueOf(getCurrentUserId()), articleId);
		AsyncHttpGet showRecommentRequest = new AsyncHttpGet(null,
				showRecommentUrl, null, new RecommendBlogCallback(this, blog));
		RequestExecutor.getInstance().execute(showRecommentRequest);
	}

	/**
	 * A null result leaves the list alone. Loaded articles are appended only when blogs already
	 * holds the user entry at index 0. A full page, for example 10 of 10, turns bottom loading on;
	 * a short one, for example 7, turns it off.
	 */
	void onPageLoaded(Object result) {
		if (result == null) {
			return;
		}
		ArrayList<Object> loadedBlogs = (ArrayList<Object>) result;
		if (blogs != null && blogs.size() >= 1) {
			blogs.addAll(loadedBlogs);
		}
		adapter.notifyDataSetChanged();
		if (loadedBlogs.size() >= pageSize) {
			updateMoreState(true);
			setPageLoaded(true, 1);
		} else {
			updateMoreState(false);
			setPageLoaded(false, 1);
		}

		profileHandler.obtainMessage(0)
				.sendToTarget();
	}

	private void initAdapter() {
		adapter = new ProfileAdapter(this, blogs);
		listView.setAdapter(adapter);
	}

	/**
	 * Favoriting and unfavoriting use the same path, with GET to add and DELETE to remove.
	 */
	void favoriteArticle(BlogObject blog) {
		String url = String.format("http://www.service.example:2100/api/v1/users/%s/favorite/articles/%s",
				String.valueOf(getCurrentUserId()), blog.getID());
		AsyncHttpGet favoriteRequest = new AsyncHttpGet(null, url, null,
				new BlogRefreshCallback(this, blog));
		RequestExecutor.getInstance().execute(favoriteRequest);
	}

	/**
	 * Removes the article from both the list and the blog cache, then refreshes.
	 */
	void removeBlog(Object blog) {
		blogs.remove(blog);
		BlogCache.removeBlog(this, (BlogObject) blog);
		profileHandler.obtainMessage(0)
				.sendToTarget();
	}

	// Delete
	final void deleteArticle(BlogObject blog) {
		// Sends a DELETE for the article carrying the current user id; BlogUpdateCallback receives
		// the blog.
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("reqbyuser", String
				.valueOf(getCurrentUserId())));
		String url = String.format("http://www.service.example:2100/api/v1/articles/%s", blog.getID());
		AsyncHttpDelete deleteRequest = new AsyncHttpDelete(null, url,
				parameters, new BlogUpdateCallback(
						this,
						blog));
		RequestExecutor.getInstance().execute(deleteRequest);
	}

	final void reloadInBackground() {
		new Thread(new FollowToggleTask2(this)).start();
	}

	void unfavoriteArticle(BlogObject blog) {
		String url = String.format("http://www.service.example:2100/api/v1/users/%s/favorite/articles/%s",
				String.valueOf(getCurrentUserId()), blog.getID());
		AsyncHttpDelete unfavoriteRequest = new AsyncHttpDelete(null, url,
				null, new FavoriteBlogCallback(this, blog));
		RequestExecutor.getInstance().execute(unfavoriteRequest);
	}

	/**
	 * Flips the favorite flag between the strings "true" and "false"; any other value is stored
	 * back unchanged. The change is written to the blog cache before the refresh message.
	 */
	void toggleFavorite(Object blog) {
		int index = blogs.indexOf(blog);
		BlogObject favoriteBlog = (BlogObject) blogs.get(index);
		String favoriteValue = favoriteBlog.getIsFavorite();
		if ("false".equals(favoriteValue)) {
			favoriteValue = "true";
		} else if ("true".equals(favoriteValue)) {
			favoriteValue = "false";
		}
		favoriteBlog.setIsFavorite(favoriteValue);
		BlogCache.updateBlog(this, favoriteBlog);
		profileHandler.obtainMessage(0)
				.sendToTarget();
	}

	/**
	 * Always two entries: favorite or cancel-favorite first, then delete for the reader's own
	 * article, or follow or unfollow of the author otherwise.
	 */
	private String[] buildMenuItems(BlogObject blog) {
		List<String> items = new ArrayList<String>();
		if ("true".equals(blog.getIsFavorite())) {
			items.add(getResources().getString(R.string.more_favorite_cancel));
		} else {
			items.add(getResources().getString(R.string.more_favorite));
		}
		if (blog.getAuthor().getUid() == getCurrentUserId()) {
			items.add(getResources().getString(R.string.more_delete));
		} else {
			if (blog.getAuthor().isFollowed()) {
				items.add(getResources().getString(R.string.more_followed_cancel));
			} else {
				items.add(getResources().getString(R.string.more_followed));
			}
		}

		String[] itemArr = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			itemArr[i] = items.get(i);
		}

		return itemArr;
	}

	private void buildMoreMenu(final BlogObject blog) {
		String[] itemArr = buildMenuItems(blog);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The listener receives the same labels that are shown, together with the blog.
		builder.setItems(itemArr, new BlogMenuClickListener(this, itemArr, blog));
		moreDialog = builder.create();
	}

	private void loadUser() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("reqbyuser", String
				.valueOf(getCurrentUserId())));
		String url = String.format("http://www.service.example:2100/api/v1/users/%s",
				Integer.valueOf(user.getUid()));
		AsyncHttpGet getUserRequest = new AsyncHttpGet(new UserParser(), url,
				parameters, new ProfileCallback(this));
		RequestExecutor.getInstance().execute(getUserRequest);

		// Tracked in the inherited requests list, as page loads are.
		requests.add(getUserRequest);
	}

	/**
	 * Any open menu is dismissed and a new one is built each time, so its labels match the
	 * article's current state.
	 */
	protected void showMoreMenu(BlogObject blog) {
		if (moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
			moreDialog = null;
		}
		buildMoreMenu(blog);
		moreDialog.show();
	}

	/**
	 * The pageFlag argument goes only to MessageCallback, while the server's pageflag comes from
	 * the parameters. The first page uses pageflag 0 with callback flag 1; bottom loading uses
	 * pageflag 1 with callback flag 3.
	 */
	protected void loadPage(List<RequestParameter> parameters, int pageFlag) {
		String url = String.format("http://www.service.example:2100/api/v1/users/%s/articles",
				String.valueOf(user.getUid()));
		AsyncHttpGet blogListRequest = new AsyncHttpGet(new BlogListParser(),
				url, parameters, new MessageCallback(this, pageFlag));
		RequestExecutor.getInstance().execute(blogListRequest);

		requests.add(blogListRequest);
	}

	// For pull down.
	@Override
	protected void refreshData() {
		// A pull-down refetches the user through loadUser.
		loadUser();
	}

	// For bottom loading
	@Override
	protected void loadMoreData() {
		// A count above 1 means at least one article follows the user entry; the last item's post
		// time becomes pagetime.
		int count = adapter.getCount();
		if (count > 1) {
			BlogObject last = (BlogObject) adapter.getItem(count - 1);
			List<RequestParameter> params = buildParams(
					1, last.getPostTime());
			loadPage(params, 3);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Open the blog detail for the tapped item.
		if (position > 1) {
			// Positions 0 and 1 are ignored, and position p opens adapter item p-1; for example,
			// position 2 opens the item at index 1, the first article.
			String blogId = ((BlogObject) adapter.getItem(position - 1)).getID();
			Intent intent = new Intent(this, BlogDetailActivity.class);
			intent.putExtra("blogId", blogId);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Respond to the action bar's Up/Home button
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns with request codes 1 to 4 only redraw the list from its current data.
		switch (requestCode) {
			case 1:
			case 2:
			case 3:
			case 4:
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.blog_list);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		user = (UserSimple) getIntent().getSerializableExtra("UserSimple");
		profileHandler = new ProfileHandler(this);
		// Set here and again in onResume, so the static handler points at this screen.
		refreshHandler = profileHandler;
		blogs = new ArrayList<Object>();
		// Ten articles per page, used both for reqnum and to decide whether more pages exist.
		pageSize = 10;
		initListView();
		initAdapter();
		updateRefreshState(true);
		updateMoreState(false);
		setPageLoaded(false, 1);
		initEmptyView();
		cancelRequests();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshHandler = profileHandler;
	}

}
