/*
 * Shows one user's profile as a single pull-to-refresh list whose contents depend on the checked
 * tab: articles, circles or contest. The items list always starts with the user and an Integer tab
 * marker (0, 1 or 2), followed by that tab's content or a placeholder string. showTab builds items
 * from the cached articles, circles and contests lists. onRefresh and onLoadMore send requests
 * whose handlers are created with this activity. Follow toggling goes through the title bar,
 * ArticleService and FollowCallback, then setFollowState. Article and circle screens are opened
 * for a result, and onActivityResult writes their changes back into selectedArticle.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.ArticleItemListener;
import com.mirizo.winbei.adapter.FeedAdapter;
import com.mirizo.winbei.adapter.ProfileActionListener;
import com.mirizo.winbei.analytics.Analytics;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.FollowRequests;
import com.mirizo.winbei.core.FollowStore;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CertifiedCircleJsonObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCenterActivity extends BaseNoFragmentActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, ArticleItemListener, ProfileActionListener, ListFragmentCallback, TitleBarListener {

	private ArticleService articleService;

	PullToRefreshListView listView;

	FeedAdapter adapter;

	/**
	 * Backing list handed to FeedAdapter; showTab and onActivityResult change it in place, and the
	 * adapter is notified afterwards.
	 */
	ArrayList<Object> items = new ArrayList<Object>();

	ArrayList<Object> articles = new ArrayList<Object>();

	ArrayList<Object> circles = new ArrayList<Object>();

	private TitleBar actionBar;

	ListViewHelper listLoader;

	com.loopj.android.http.ResponseHandlerInterface userInfoHandler = new UserInfoCallback(this);

	com.loopj.android.http.ResponseHandlerInterface articleHandler = new ArticleListCallback(this);

	com.loopj.android.http.ResponseHandlerInterface circleHandler = new CircleListCallback(this);

	private int userId;

	private ArticleObject selectedArticle;

	/**
	 * Holds one URL string built from the user's uid in loadUserData; it is the whole content of
	 * the contest tab.
	 */
	private ArrayList<Object> contests = new ArrayList<Object>();

	UserSimple user;

	/**
	 * Circle paging position sent to getCircles; it is reset to 0 on refresh and derived from the
	 * circle count on load more.
	 */
	int offset;

	FrameLayout buttonContainer;

	RadioGroup tabGroup;

	View tabBarView;

	private void showTab(int checkedId) {
		// Acts only when checkedId is the button checked right now, so a stale id from
		// refreshCurrentTab or onCheckedChanged does nothing.
		if (tabGroup.getCheckedRadioButtonId() == checkedId)
			switch (checkedId) {
			case R.id.rb_article:
				listLoader.enableRefresh();
				items.clear();
				items.add(user);
				// The Integer after the user marks the tab: 0 for articles, 1 for circles and 2
				// for contest.
				items.add(0);
				if (!articles.isEmpty())
					items.addAll(articles);
				else items.add("TA还未发表文章~");
				refreshOnUiThread();
				break;
			case R.id.rb_circle:
				listLoader.enableRefresh();
				items.clear();
				items.add(user);
				items.add(1);
				if (!circles.isEmpty())
					items.addAll(circles);
				else items.add("TA还未开通圈子~");
				refreshOnUiThread();
				break;
			case R.id.rb_contest:
				// The contest tab turns pull-to-refresh off, because onRefresh sends no request
				// for it, and it shows no placeholder when empty.
				listLoader.disableRefresh();
				items.clear();
				items.add(user);
				items.add(2);
				items.addAll(contests);
				refreshOnUiThread();
				break;

			}
	}

	final void updateFollowButton(boolean isAdd) {
		// Action 0 is the back button; onTitleBarClick maps it to finish.
		actionBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		// Action 1 (follow toggle) appears when nobody is logged in or the profile belongs to
		// someone else. A followed user (isAdd true) gets the remove-follow icon, and an
		// unfollowed one gets the add-follow icon.
		if (getCurrentUser() == null || user.getUid() != getCurrentUser().getUid())
			actionBar.addButton(1, 0, isAdd ? R.drawable.icon_actionbar_remove_follow : R.drawable.icon_actionbar_add_follow);
	}

	private void runCircleTask(CircleObject circle) {
		(new CircleTask(this, circle)).start();
	}

	/**
	 * 关注或取消关注
	 * @param idol UserSimple object
	 */
	private void toggleFollow(UserSimple idol) {
		// An unfollow request needs only the uid, but a follow request posts a JSON body built
		// from the uid. Both report to a FollowCallback that holds the same idol.
		if (idol.isFollowed()) {
			articleService.removeFollow((idol).getUid(), new FollowCallback(this, idol));
			Analytics.onEvent(this, "remove_follow");
		} else {
			String requestBody = FollowRequests.buildFollowJson(idol.getUid());
			articleService.addFollow(requestBody, new FollowCallback(this, idol));
			Analytics.onEvent(this, "add_follow");
		}
	}

	final void setFollowState(boolean isFollowed) {
		// The instanceof check also rejects a null user. The steps set the follow flag, put the
		// updated user in the result, rebuild the visible tab and persist the state by uid.
		if (user instanceof UserSimple) {
			user.setFollowed(isFollowed);
			returnResult();
			refreshCurrentTab();
			FollowStore.saveFollowState(this, user.getUid(), isFollowed);
		}
	}

	private void initViews() {
		buttonContainer = (FrameLayout) findViewById(R.id.button_view);
		// The tab bar is inflated without a parent, and only this activity's reference keeps it.
		// The tab handlers find their radio buttons through this view, not through the activity's
		// layout.
		tabBarView = LayoutInflater.from(this).inflate(R.layout.user_tabbar_item, null);
		tabGroup = (RadioGroup) tabBarView.findViewById(R.id.rg_button);
		tabGroup.setOnCheckedChangeListener(this);
	}

	final void loadUserData() {
		// With no user in the intent, user is null and nothing is built here. The items list stays
		// empty until something else sets user.
		if (user != null) {
			// Seeds the article tab (marker 0) before any articles arrive, matching the radio
			// button checked by default.
			items.clear();
			items.add(user);
			items.add(0);
			String url = String.format("http://www.futures-app.example/shipan/FuturesContestAccount?uid=%s",
					user.getUid());
			contests.clear();
			contests.add(url);
			if (user instanceof UserSimple) {
				updateFollowButton(user.isFollowed());
			}
		}
	}

	final void refreshCurrentTab() {
		if (user instanceof UserSimple) {
			showTab(tabGroup.getCheckedRadioButtonId());
			refreshOnUiThread();
		}
	}

	final void refreshOnUiThread() {
		runOnUiThread(new RefreshRunnable(this));
	}

	private void initAdapter() {
		adapter = new FeedAdapter(this, items);
		listView.setAdapter(adapter);
	}

	/**
	 * Puts the current user under the "UserSimple" key, so the caller gets the latest follow state
	 * when this screen closes.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("UserSimple", user);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onArticleTab() {
		// setChecked fires onCheckedChanged, which rebuilds the list. It must come before
		// onRefresh, which branches on the checked button.
		listLoader.enableRefresh();
		((RadioButton) tabBarView.findViewById(R.id.rb_article)).setChecked(true);
		if (articles.isEmpty()) {
			onRefresh();
		}
		Analytics.onEvent(this, "user_article");
	}

	@Override
	public void onTitleBarClick(int action, int position) {
		switch (action) {
		case 0:
			finish();
			break;
		case 1:
			if (SessionManager.getInstance(this).isLoggedIn()) {
				toggleFollow(user);
			} else ActivityLauncher.start(this, LoginActivity.class);
			break;
		}
	}

	@Override
	public void onArticleAction(int action, int articleId, ArticleObject article) {
		Intent intent = new Intent();
		selectedArticle = article;
		switch (action) {
		case 1:
			if (SessionManager.getInstance(this).isLoggedIn()) {
				intent.setClass(this, ForwardArticleActivity.class);
				intent.putExtra("writeType", 1);
				intent.putExtra("articleId", articleId);
				startActivityForResult(intent, action);
				Analytics.onEvent(this, "articleForward");
			} else ActivityLauncher.start(this, LoginActivity.class);
			break;
		case 2:
			// An article that already has comments opens the detail screen at its comments without
			// a login check. An article with none goes to the comment editor, which needs a login.
			if (article.getCommentsCount() > 0) {
				intent.setClass(this, ArticleDetailActivity.class);
				intent.putExtra("articleId", articleId);
				intent.putExtra("isComment", true);
				startActivityForResult(intent, action);
				Analytics.onEvent(this, "articleComment");
			} else if (SessionManager.getInstance(this).isLoggedIn()) {
				intent.setClass(this, CommentArticleActivity.class);
				intent.putExtra("articleId", articleId);
				startActivityForResult(intent, action);
			} else ActivityLauncher.start(this, LoginActivity.class);
			break;
		case 3:
			if (SessionManager.getInstance(this).isLoggedIn()) {
				// An article already recommended sends no request.
				if (!article.getIsRecomment()) {
					articleService.recommendArticle(articleId, new ArticleRecommendCallback(this, article));
					Analytics.onEvent(this, "articleRecomment");
				}
			} else ActivityLauncher.start(this, LoginActivity.class);
			break;
		case 4:
			intent.setClass(this, ArticleDetailActivity.class);
			intent.putExtra("articleId", articleId);
			startActivityForResult(intent, action);
			break;
		}
	}

	@Override
	public void openUserCenter(int userId, UserSimple userSimple) {
		Intent intent = new Intent(this, UserCenterActivity.class);
		// Opening another profile starts a new instance of this activity. A known UserSimple is
		// passed too, so the new screen can fill in its header before its own user info request
		// returns.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (userSimple != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("UserSimple", userSimple);
			intent.putExtras(bundle);
		}
		intent.putExtra("userId", userId);
		startActivity(intent);
		Analytics.onEvent(this, "articleUser");
	}

	@Override
	public void onJoinCircleClick(CircleObject circle) {
		if (SessionManager.getInstance(this).isLoggedIn()) {
			Intent intent = new Intent(this, ApplyJoinCircleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("CircleObject", circle);
			intent.putExtras(bundle);
			// Request code 2 is also used by the comment action; onActivityResult's case 2 only
			// acts when an ArticleObject comes back.
			startActivityForResult(intent, 2);
			Analytics.onEvent(this, "add_circle");
		} else ActivityLauncher.start(this, LoginActivity.class);
	}

	@Override
	public void onAvatarClick(UserSimple user) {
		if (user instanceof UserSimple) {
			Intent intent = new Intent(this, AvatarImageView.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("UserSimple", user);
			intent.putExtras(bundle);
			startActivity(intent);
			Analytics.onEvent(this, "avatar_image");
		}
	}

	@Override
	public void onCircleTab() {
		listLoader.enableRefresh();
		((RadioButton) tabBarView.findViewById(R.id.rb_circle)).setChecked(true);
		if (circles.isEmpty()) {
			onRefresh();
		}
		Analytics.onEvent(this, "user_circle");
	}

	@Override
	public void onContestTab() {
		listLoader.disableRefresh();
		((RadioButton) tabBarView.findViewById(R.id.rb_contest)).setChecked(true);
		Analytics.onEvent(this, "user_contest");
	}

	@Override
	public void onRefresh() {
		// The article request is sent with a null json. The circle request sends a filter for
		// circles created by userId. The contest tab sends nothing.
		String json = null;
		if (tabGroup.getCheckedRadioButtonId() == R.id.rb_article) {
			articleService.getUserArticles(userId, 0, json, 0, articleHandler);
		} else if (tabGroup.getCheckedRadioButtonId() == R.id.rb_circle) {
			offset = 0;
			CertifiedCircleJsonObject jsonObj = new CertifiedCircleJsonObject();
			jsonObj.setIsCreateBy(1);
			jsonObj.setCreateByUserId(userId);
			json = JsonSerializer.toJacksonJson(jsonObj);
			articleService.getCircles(0, offset, 0, 0, json, circleHandler);
		}
	}

	@Override
	public void onLoadMore() {
		String json = null;
		if (tabGroup.getCheckedRadioButtonId() == R.id.rb_article) {
			String postTime = null;
			// The post time of the last loaded article is the paging cursor; with no articles, or
			// when the last entry isn't an ArticleObject, null is sent.
			if (articles.size() > 0 && (articles.get(articles.size() - 1) instanceof ArticleObject)) {
				postTime = ((ArticleObject) articles.get(articles.size() - 1)).getPostTime();
			}
			articleService.getUserArticles(userId, 1, postTime, 0, articleHandler);
		} else if (tabGroup.getCheckedRadioButtonId() == R.id.rb_circle) {
			offset = 0;
			if (circles.size() > 0) {
				// With circles loaded the offset is count + 1, for example 10 circles give 11;
				// with none it is 0.
				offset = circles.size() + 1;
			}
			CertifiedCircleJsonObject jsonObj = new CertifiedCircleJsonObject();
			jsonObj.setIsCreateBy(1);
			jsonObj.setCreateByUserId(userId);
			json = JsonSerializer.toJacksonJson(jsonObj);
			articleService.getCircles(1, offset, 0, 0, json, circleHandler);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_main;
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A returned CircleObject starts a CircleTask whatever the request code. An "isRemove"
		// flag drops the last selected article from the visible list and the article list.
		if (data != null) {
			Serializable articleObj = data.getSerializableExtra("ArticleObject");
			Serializable joinCircleObject = data.getSerializableExtra("CircleObject");

			if (joinCircleObject instanceof CircleObject) {
				runCircleTask((CircleObject) joinCircleObject);
			}

			ArticleObject article = null;

			if (articleObj instanceof ArticleObject) {
				article = (ArticleObject) articleObj;
			}

			if (data.getBooleanExtra("isRemove", false) && selectedArticle != null) {
				items.remove(selectedArticle);
				articles.remove(selectedArticle);
				adapter.notifyDataSetChanged();
			}
			// Request codes follow onArticleAction, where 1 is forward, 2 is comment and 4 is
			// detail. Code 0 from onItemClick has no case, so only the isRemove step above applies
			// to it.
			switch (requestCode) {
			case 1:
				if (article == null)
					break;

				if (data.getBooleanExtra("isAdd", false) && selectedArticle != null) {
					// A forward bumps the local count by one. The comment and detail cases copy
					// the counts from the returned article.
					selectedArticle.setForwardCount(selectedArticle.getForwardCount() + 1);
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (article == null)
					break;

				if (selectedArticle != null) {
					selectedArticle.setCommentsCount(article.getCommentsCount());
					selectedArticle.setLastComments(article.getLastComments());
					adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				if (article == null)
					break;

				if (selectedArticle != null) {
					selectedArticle.setForwardCount(article.getForwardCount());
					selectedArticle.setCommentsCount(article.getCommentsCount());
					selectedArticle.setRecommentCount(article.getRecommentCount());
					selectedArticle.setLastComments(article.getLastComments());
					adapter.notifyDataSetChanged();
				}
				break;
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(checkedId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = new TitleBar(this);

		// -1 when the caller sends no userId. A UserSimple extra takes precedence, and its uid
		// replaces the id.
		userId = getIntent().getIntExtra("userId", -1);

		Serializable userObj = getIntent().getSerializableExtra("UserSimple");
		if (userObj instanceof UserSimple) {
			user = (UserSimple) userObj;
			userId = user.getUid();
		}

		// The tab group must exist before loadUserData and onRefresh, which read the checked
		// button.
		initViews();
		loadUserData();
		articleService = new ArticleService(this);
		listLoader = new ListViewHelper(this);

		// The helper binds the list and loading views. The adapter is attached after the
		// listeners, so the items seeded by loadUserData show at once.
		listView = listLoader.initListView(findViewById(R.id.listView), findViewById(R.id.loadingView));
		listView.setOnItemClickListener(this);
		listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnScrollListener(new ScrollListener(this));

		initAdapter();
		// User info and the first page of the checked tab are requested together here; the user
		// info result reaches this activity through userInfoHandler.
		articleService.getUserInfo(userId, userInfoHandler);
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's positions are one ahead of items, so position 1 maps to items[0].
		if (items.get(position - 1) instanceof ArticleObject) {
			ArticleObject article = ((ArticleObject) items.get(position - 1));
			selectedArticle = article;
			Intent intent = new Intent();
			intent.putExtra("articleId", article.getId());

			// Articles of type 101 open TopicsActivity, and all other types open the article
			// detail screen.
			if (article.getType() == 101)
				intent.setClass(this, TopicsActivity.class);
			else intent.setClass(this, ArticleDetailActivity.class);
			startActivityForResult(intent, 0);
		} else if (items.get(position - 1) instanceof CircleObject) {
			if (SessionManager.getInstance(this).isLoggedIn()) {
				CircleObject circle = ((CircleObject) items.get(position - 1));
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CircleObject", circle);
				intent.putExtras(bundle);

				// Joined circles open the chat room and others open the circle info screen, both
				// with request code 1. That case in onActivityResult only acts on a returned
				// ArticleObject.
				if (circle.getIsJoined()) {
					intent.setClass(this, ChatRoomActivity.class);
				} else intent.setClass(this, CircleInfoActivity.class);
				startActivityForResult(intent, 1);
			} else ActivityLauncher.start(this, LoginActivity.class);
		}
	}
}
