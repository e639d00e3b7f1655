/*
 * Shows one article feed in a pull-to-refresh list. pageType picks the feed: 0 timeline, 1 public,
 * 2 and 3 articles of types 4 and 2. The same value maps to a cache category in getCategoryId, so
 * cached articles can appear before the network answers. ListResponseHandler fills the shared
 * articles list for both first-page and load-more requests. Follow-up screens are started through
 * the parent fragment, and handleActivityResult merges the data they return into the matching
 * article in place.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.ArticleAdapter;
import com.mirizo.winbei.adapter.ArticleItemListener;
import com.mirizo.winbei.analytics.Analytics;
import com.mirizo.winbei.callback.ActivityResultListener;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CommentsObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.view.ArticleDetailActivity;
import com.mirizo.winbei.view.CommentArticleActivity;
import com.mirizo.winbei.view.ForwardArticleActivity;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.UserCenterActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 普通页面
 */
public class DynamicPageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ArticleItemListener, ListFragmentCallback,
		ActivityResultListener {
	/**
	 * Set by newInstance rather than through arguments, so onSaveInstanceState stores it under
	 * "DYNAMIC_PAGE" and onCreate restores it after recreation.
	 */
	private int pageType;
	PullToRefreshListView listView;
	ArticleService dataService;
	ListViewHelper listHelper;
	ArrayList<Object> articles = new ArrayList<Object>();
	ArticleAdapter adapter;
	ResponseHandlerInterface responseHandler = new ListResponseHandler(this);

	public static DynamicPageFragment newInstance(int type) {
		DynamicPageFragment f = new DynamicPageFragment();
		f.pageType = type;
		return f;
	}

	private void initAdapter() {
		adapter = new ArticleAdapter(this, articles);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns true whenever a cache list exists, even an empty one, and then replaces the current
	 * articles with it.
	 */
	private boolean loadCachedArticles() {
		boolean r = false;
		ArrayList<Object> cache = ArticleCache
				.getArticles(activity, getCategoryId());
		if (cache != null) {
			articles.clear();
			articles.addAll(cache);
			adapter.notifyDataSetChanged();
			r = true;
		}
		return r;
	}

	/**
	 * Any pageType outside 0..3 gives category 0.
	 */
	final int getCategoryId() {
		int category = 0;
		switch (pageType) {
		case 0:
			category = 11;
			break;
		case 1:
			category = 12;
			break;
		case 2:
			category = 13;
			break;
		case 3:
			category = 14;
			break;
		}
		return category;
	}

	private SpannableString buildLoginPrompt() {
		LoginClickListener loginListener = new LoginClickListener(this);
		SpannableString spanStr = new SpannableString("您还没有登录，请先登录");
		int end = spanStr.length();
		// The clickable span runs from index 7 to the end, covering only the last four characters
		// of the prompt, the request to log in.
		spanStr.setSpan(new LoginSpan(this, loginListener), 7, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Every element of articles is cast to ArticleObject, so the list must hold only articles.
		// The loop stops at the first article it removes or updates.
		if (data != null) {
			Serializable articleExtra = data.getSerializableExtra("ArticleObject");
			Serializable commentExtra = data.getSerializableExtra("CommentsObject");
			ArticleObject resultArticle = articleExtra instanceof ArticleObject
					? (ArticleObject) articleExtra : null;
			CommentsObject comment = commentExtra instanceof CommentsObject
					? (CommentsObject) commentExtra : null;
			boolean isRemove = data.getBooleanExtra("isRemove", false);
			boolean isAdd = data.getBooleanExtra("isAdd", false);

			ArticleObject article = null;
			for (int i = 0; i < articles.size(); i++) {
				article = (ArticleObject) articles.get(i);
				// A removal needs both the isRemove flag and a returned article. Without the
				// article the loop falls through to the update branch.
				if (isRemove && resultArticle != null) { // 从数据集中移除
					if (resultArticle.getId() == article.getId()) {
						articles.remove(i);
						adapter.notifyDataSetChanged();
						return;
					}
				} else { // 更新数据集
					boolean updated = false;
					switch (requestCode) {
					// Request 1 is the forward screen: a successful forward adds one to the
					// forward count of the article it was forwarded from.
					case 1:
						if (isAdd
								&& resultArticle.getOriginForwardArticle().getId() == article
										.getId()) {
							article.setForwardCount(article.getForwardCount() + 1);
							updated = true;
						}
						break;
					case 2:
						// Request 2 is the comment screen. The new comment is put before the
						// existing recent comments; for example, a count of 3 with recent comments
						// [a, b] becomes 4 with [new, a, b].
						if (comment != null
								&& comment.getArticle() == article.getId()) {
							ArrayList<CommentsObject> newComments = new ArrayList<CommentsObject>();
							newComments.add(comment);
							if (article.getLastComments() != null)
								newComments.addAll(article.getLastComments());
							article.setCommentsCount(article.getCommentsCount() + 1);
							article.setLastComments(newComments);
							updated = true;
						}
						break;
					case 4:
						// Request 4 is the detail screen; its returned copy is taken as current
						// for counts, recommend state and recent comments.
						if (resultArticle != null && resultArticle.getId() == article.getId()) {
							article.setForwardCount(resultArticle.getForwardCount());
							article.setCommentsCount(resultArticle.getCommentsCount());
							article.setRecommentCount(resultArticle.getRecommentCount());
							article.setIsRecomment(resultArticle.getIsRecomment());
							article.setLastComments(resultArticle.getLastComments());
							updated = true;
						}
						break;
					default:
						break;
					}
					if (updated) {
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	/**
	 * 列表内文章操作事件
	 * */
	@Override
	public void onArticleAction(int action, int articleId, ArticleObject article) {
		Intent intent = new Intent();
		switch (action) {
		case 1: // 转发
			if (SessionManager.getInstance(activity).isLoggedIn()) {
				intent.setClass(activity, ForwardArticleActivity.class);
				intent.putExtra("writeType", 1);
				intent.putExtra("articleId", articleId);
				// Started through the parent fragment, so the result is delivered there rather
				// than to this fragment. The request code equals the action, 1, which
				// handleActivityResult reads as a forward.
				getParentFragment().startActivityForResult(intent, action);
				Analytics.onEvent(activity, "articleForward");
			} else {
				ActivityLauncher.start(activity, LoginActivity.class);
			}
			break;
		case 2: // 评论
			// An article that already has comments opens the detail view at its comments, with
			// request code 4 and no login check. Only an article with no comments goes to the
			// comment editor, which requires login and uses request code 2.
			if (article.getCommentsCount() > 0) {
				intent.setClass(activity, ArticleDetailActivity.class);
				intent.putExtra("articleId", articleId);
				intent.putExtra("isComment", true);
				getParentFragment().startActivityForResult(intent, 4);
				Analytics.onEvent(activity, "articleComment");
				return;
			}
			if (SessionManager.getInstance(activity).isLoggedIn()) {
				intent.setClass(activity, CommentArticleActivity.class);
				intent.putExtra("articleId", articleId);
				getParentFragment().startActivityForResult(intent, action);
				Analytics.onEvent(activity, "articleComment");
			} else {
				ActivityLauncher.start(activity, LoginActivity.class);
			}
			break;
		case 3: // 推荐
			if (SessionManager.getInstance(activity).isLoggedIn()) {
				// An article already recommended sends no request. RecommendResponseHandler is
				// given the article so it can update it when the reply arrives.
				if (!article.getIsRecomment()) {
					dataService.recommendArticle(articleId,
							new RecommendResponseHandler(this, article));
					Analytics.onEvent(activity, "articleRecomment");
				}
			} else {
				ActivityLauncher.start(activity, LoginActivity.class);
			}
			break;
		case 4: // 文章详情
			intent.setClass(activity, ArticleDetailActivity.class);
			intent.putExtra("articleId", articleId);
			getParentFragment().startActivityForResult(intent, action);
			break;
		default:
			break;
		}
	}

	/**
	 * 进入用户中心
	 * */
	@Override
	public void openUserCenter(int userId, UserSimple user) {
		Intent intent = new Intent(activity, UserCenterActivity.class);
		// Started with FLAG_ACTIVITY_NEW_TASK. The UserSimple extra is added only when a user
		// object is at hand, while userId is always sent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (user != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("UserSimple", user);
			intent.putExtras(bundle);
		}
		intent.putExtra("userId", userId);
		startActivity(intent);
		Analytics.onEvent(activity, "articleUser");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			pageType = savedInstanceState.getInt("DYNAMIC_PAGE", 0);
		}
		setContentView(R.layout.base_listview);
		dataService = new ArticleService(activity);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		listView.setOnItemClickListener(this);
		initAdapter();
		if (loadCachedArticles()) {
			listHelper.showContent();
		}
		listView.setRefreshing(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one from the data list, so position 1 maps to articles
		// index 0.
		if (articles.get(position - 1) instanceof ArticleObject) {
			ArticleObject article = (ArticleObject) articles.get(position - 1);
			Intent intent = new Intent();
			intent.setClass(activity, ArticleDetailActivity.class);
			intent.putExtra("articleId", article.getId());
			getParentFragment().startActivityForResult(intent, 4);
			Analytics.onEvent(activity, "articleItem");
		}
	}

	/**
	 * 返回一些空视图，如空列表或者其它。
	 * */
	@Override
	public View getEmptyView() {
		View v = null;
		// A logged-in user gets no custom empty view (null). A logged-out user gets a prompt whose
		// login part is a clickable span.
		if (!SessionManager.getInstance(activity).isLoggedIn()) {
			// LinkMovementMethod is what lets the clickable span in the prompt receive taps.
			v = activity.getLayoutInflater().inflate(R.layout.view_empty_prompt, null);
			if (!SessionManager.getInstance(activity).isLoggedIn()) {
				((TextView) v).setText(buildLoginPrompt());
				((TextView) v).setMovementMethod(LinkMovementMethod
						.getInstance());
			}
		}
		return v;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public void onViewCreated(View view) {
	}

	/**
	 * list加载第一页
	 * */
	@Override
	public void onRefresh() {
		switch (pageType) {
		case 0:
			// Mode 0 with a null offset asks for the first page of the feed.
			dataService.getTimelineArticles(0, null, 0, responseHandler);
			break;
		case 1:
			dataService.getPublicArticles(0, null, 0, responseHandler);
			break;
		case 2:
			dataService.getArticlesByType(4, 0, null, 0, responseHandler);
			break;
		case 3:
			dataService.getArticlesByType(2, 0, null, 0, responseHandler);
			break;
		}
	}

	/**
	 * list加载更多
	 * */
	@Override
	public void onLoadMore() {
		// Paging uses the post time of the last loaded article as the offset, with mode 1. With an
		// empty list the offset stays null.
		String offset = null;
		if (articles.size() > 0)
			offset = ((ArticleObject) articles.get(articles.size() - 1))
					.getPostTime();
		switch (pageType) {
		case 0:
			dataService.getTimelineArticles(1, offset, 0, responseHandler);
			break;
		case 1:
			dataService.getPublicArticles(1, offset, 0, responseHandler);
			break;
		case 2:
			dataService.getArticlesByType(4, 1, offset, 0, responseHandler);
			break;
		case 3:
			dataService.getArticlesByType(2, 1, offset, 0, responseHandler);
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("DYNAMIC_PAGE", pageType);
	}
}
