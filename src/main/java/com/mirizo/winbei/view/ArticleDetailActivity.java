/*
 * Shows one article with its comments or forwards beneath it and lets the user comment, forward,
 * recommend and share it. The article id comes from the intent. A cached copy is shown at once
 * while the first page of comments is requested, and network responses go to handler objects that
 * each receive this activity. The shared items list backs the adapter: putArticle places the same
 * article object at positions 0 and 1, and the active comment or forward rows follow from position
 * 2. listType picks which list refreshList, onLoadMore and a returned forward act on.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.ArticleDetailAdapter;
import com.mirizo.winbei.adapter.ArticleDetailListener;
import com.mirizo.winbei.analytics.Analytics;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.emoji.EmojiData;
import com.mirizo.winbei.emoji.FaceGridView;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CommentArticleObject;
import com.mirizo.winbei.object.CommentsObject;
import com.mirizo.winbei.object.HSStockObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.sina.SinaAPI;
import com.mirizo.winbei.tencent.TencentAPI;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.weixin.WeixinAPI;
import com.mirizo.winbei.widget.ActionSheetShareDialog;
import com.mirizo.winbei.widget.SmallDialog;
import com.mirizo.winbei.widget.SpanEditText;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Acts as the adapter listener, the list callback, the title-bar listener and the Weibo share
 * response receiver. onResponse ignores the share result.
 */
public class ArticleDetailActivity extends BaseNoFragmentActivity implements
		ArticleDetailListener, ListFragmentCallback, TitleBarListener, IWeiboHandler.Response {

	private TitleBar actionBar;
	/**
	 * Read from the "articleId" extra, 0 when it is missing. It is sent with every service request
	 * and used as the article cache key.
	 */
	private int articleId;
	ArticleService articleService;
	private ArticleDetailAdapter adapter;
	com.mirizo.winbei.core.ListViewHelper listController;
	PullToRefreshListView listView;
	/**
	 * Set to 0 before the first fetch of a list and to 1 on load-more, then passed as the second
	 * argument of the fetch.
	 */
	int pageIndex;

	// view
	private LinearLayout forwardView;
	private LinearLayout commentView;
	private LinearLayout recommentView;
	private TextView recommentCountView;
	private LinearLayout toolbarView;
	private LinearLayout writeView;
	SpanEditText inputEditText;
	private ImageButton emoticonButton;
	private ImageButton stockButton;
	private Button sendButton;
	FaceGridView faceGridView;
	String[] emoticonNames;
	/**
	 * refreshList clears and refills this same list rather than replacing it.
	 */
	ArrayList<Object> items = new ArrayList<Object>();
	boolean showComment;

	SmallDialog loadingDialog = null;

	// 评论和转发列表
	ArrayList<CommentsObject> comments = new ArrayList<CommentsObject>();
	ArrayList<ArticleObject> forwards = new ArrayList<ArticleObject>();
	/**
	 * 1 shows forwards and 2 shows comments. It starts on comments to match the comment request
	 * made in onCreate.
	 */
	int listType = 2;

	// 输入的文本中用到的联系人和股票信息
	private LinkedHashMap<String, Integer> mentionedUsers = new LinkedHashMap<String, Integer>();
	/**
	 * Both maps are filled in onActivityResult and handed to replaceAtUsers and replaceStocks when
	 * sending. A repeated name overwrites its earlier entry, and the entries are kept across
	 * sends.
	 */
	private LinkedHashMap<String, String> stockCodes = new LinkedHashMap<String, String>();

	// 第三方分享接口
	TencentAPI tencentApi;
	WeixinAPI weixinApi;
	SinaAPI sinaApi;

	/**
	 * Used only by onRefresh to reload the article itself.
	 */
	ResponseHandlerInterface articleHandler = new ArticleDetailHandler(this);

	@Override
	protected int getLayoutResId() {
		return R.layout.article_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleId = getIntent().getIntExtra("articleId", 0);
		showComment = getIntent().getBooleanExtra("isComment", false);

		initActionBar();
		initViews();

		articleService = new ArticleService(this);
		listController = new ListViewHelper(this);
		listView = listController.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		// A fresh list is created just before initAdapter hands it to the adapter.
		items = new ArrayList<Object>();
		initAdapter();
		// The content view is shown right away only when a cached article was found and put into
		// items.
		if (loadCachedArticle())
			listController.showContent();
		// Puts the pull-to-refresh list into its refreshing state without scrolling.
		listView.setRefreshing(false);

		// 请求评论
		articleService.getComments(articleId, 0, null, 10, commentsHandler);

		loadingDialog = new SmallDialog(this, "请稍后...");
		loadingDialog.setCanceledOnTouchOutside(false);

		// 第三方分享
		sinaApi = new SinaAPI(this);
		// The Weibo share response in the intent is handled only when the activity is being
		// recreated.
		if (savedInstanceState != null)
			sinaApi.getWeiboShareApi().handleWeiboResponse(getIntent(), ArticleDetailActivity.this);
		tencentApi = new TencentAPI(this);
		weixinApi = new WeixinAPI(this);
	}

	/**
	 * 处理顶部actionBar的点击事件
	 */
	@Override
	public void onTitleBarClick(int direction_id, int position) {
		// The ids match the buttons added in initActionBar: 0 is back and 1 is the share menu.
		// Text button 2 has no case.
		switch (direction_id) {
		case 0:
			onBackPressed();
			break;
		case 1:
			showShareDialog();
			break;
		}
	}

	ResponseHandlerInterface recommentHandler = new ArticleRecommentHandler(this);
	ResponseHandlerInterface commentsHandler = new ArticleCommentsHandler(this);
	ResponseHandlerInterface forwardsHandler = new ArticleForwardsHandler(this);
	ResponseHandlerInterface sendCommentHandler = new ArticleSendCommentHandler(this);

	/**
	 * 加载完文章详情后放入列表的前两项
	 */
	final void putArticle(Object obj) {
		// Anything that is not an ArticleObject is ignored, and no refresh happens.
		if (obj instanceof ArticleObject) {
			// With two or more items, the first two slots are overwritten. Otherwise both copies
			// are inserted at the front, so a single earlier item ends up at position 2.
			if (items.size() > 1) {
				items.set(0, obj);
				items.set(1, obj);
			} else {
				items.add(0, obj);
				items.add(1, obj);
			}
			refreshAdapter();
		}
	}

	/**
	 * Only sets the activity result and does not finish the activity. The article at position 0
	 * goes back under "ArticleObject", with "isRemove" true when asked. Nothing is set when
	 * position 0 is not an article.
	 */
	final void finishWithArticle(boolean isRemoveArticle) {
		if (items != null && (items.get(0) instanceof ArticleObject)) {
			ArticleObject articleObject = (ArticleObject) items.get(0);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("ArticleObject", articleObject);
			intent.putExtras(bundle);
			if (isRemoveArticle) {
				intent.putExtra("isRemove", true);
			}
			setResult(Activity.RESULT_OK, intent);
		}
	}

	/**
	 * 刷新评论列表，转发列表
	 * 
	 * @param list
	 */
	final void refreshList(Object list) {
		if (items.size() > 0) { // 至少已经加载过文章内容
			Object info = items.get(0); // 暂存文章详情项
			items.clear();
			putArticle(info); // 存回文章详情项
			String noMoreObj = listType == 1 ? "ForwardEmpty"
					: "CommentEmpty";
			// A null list leaves only the two article rows. An empty list adds the placeholder
			// string; for example, listType 1 with no forwards gives [article, article,
			// "ForwardEmpty"].
			if (list != null) {
				if (((ArrayList<?>) list).size() > 0)
					items.addAll((ArrayList<?>) list);
				else
					items.add(noMoreObj);
			}
			refreshAdapter();
		}
	}

	/**
	 * The ids given to addButton are the direction ids that onTitleBarClick switches on.
	 */
	private void initActionBar() {
		actionBar = new TitleBar(this);
		actionBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		actionBar.addButton(1, 0,
				R.drawable.icon_tool_more);
		actionBar.addTextButton(2, 0, getString(R.string.main_body));
	}

	/**
	 * Every clickable view here is routed to onClick by its id.
	 */
	private void initViews() {
		forwardView = (LinearLayout) findViewById(R.id.ll_forward_view);
		forwardView.setOnClickListener(this);
		commentView = (LinearLayout) findViewById(R.id.ll_comment_view);
		commentView.setOnClickListener(this);
		recommentView = (LinearLayout) findViewById(R.id.ll_recomment_view);
		recommentView.setOnClickListener(this);
		recommentCountView = (TextView) findViewById(R.id.tv_recomment_count);
		toolbarView = (LinearLayout) findViewById(R.id.ll_toolbar_view);
		writeView = (LinearLayout) findViewById(R.id.ll_write_view);
		inputEditText = (SpanEditText) findViewById(R.id.input);
		inputEditText.setHint(R.string.comment_article_max_len);
		inputEditText.setOnClickListener(this);
		inputEditText.setOnATInputListener(new ArticleAtInputListener(this));
		emoticonButton = (ImageButton) findViewById(R.id.emoticon);
		emoticonButton.setOnClickListener(this);
		stockButton = (ImageButton) findViewById(R.id.stock);
		stockButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		initEmoticons();
	}

	private void initAdapter() {
		adapter  = new ArticleDetailAdapter(this, items);
		listView.setAdapter(adapter);
	}

	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新推荐图标
	 */
	final void updateRecommentIcon() {
		if (items.get(0) instanceof ArticleObject) {
			ArticleObject info = (ArticleObject) items.get(0);
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_recomment);
			if (info.getIsRecomment())
				drawable = getResources().getDrawable(
						R.drawable.icon_recomment_highlighted);
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
			// size first. Without them it would draw with zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			recommentCountView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * 显示、隐藏表情
	 */
	private void toggleEmoticon() {
		// A selected button means the grid is hidden and the keyboard is in use, and a press swaps
		// both states. For example, after the comment box opens the button is selected, so the
		// first press shows the grid and hides the keyboard.
		if (emoticonButton.isSelected()) {
			faceGridView.setVisibility(View.VISIBLE);
			emoticonButton.setSelected(false);
			hideKeyboard();
		} else {
			faceGridView.setVisibility(View.GONE);
			emoticonButton.setSelected(true);
			showKeyboard();
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Both keyboard helpers act only when the input method manager reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示键盘
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void initEmoticons() {
		faceGridView = (FaceGridView) findViewById(R.id.emoticon_gridview);
		emoticonNames = EmojiData.faceNames;
		faceGridView
				.setOnFaceGridViewItemClick(new ArticleFaceClickListener(this));
		faceGridView.loadPages();
	}

	/**
	 * 弹出分享dialog
	 */
	private void showShareDialog() {

		// Nothing is offered until an article has been loaded into position 0.
		if (items.size() <= 0 || !(items.get(0) instanceof ArticleObject)) {
			return;
		}
		
		final ArticleObject articleObject = (ArticleObject) items.get(0);

		final String content;
		final String title;
		// An empty title is passed to the listeners as null. The summary is always formatted.
		if (TextUtils.isEmpty(articleObject.getTitle())) {
			title = null;
		} else {
			title = com.mirizo.winbei.util.AdManager.getInstance().formatContent(articleObject.getTitle())
					.toString();
		}
		content = com.mirizo.winbei.util.AdManager.getInstance()
				.formatContent(articleObject.getSummary()).toString();
		final ActionSheetShareDialog sheetDialog = new ActionSheetShareDialog(
				this);
		sheetDialog.builder();
		sheetDialog.setTitle("分享到");
		sheetDialog.setCancelable(true);
		sheetDialog.setCanceledOnTouchOutside(true);
		sheetDialog.setColumnCount(2);

		// The first argument is 0 for the seven share targets and 1 for the article actions added
		// below.
		sheetDialog.addItem(0,
				"微信",
				R.drawable.icon_share_weixin,
				0,
				new ArticleWeixinShareListener(this, articleObject, title, content));
		sheetDialog.addItem(0,
				"朋友圈",
				R.drawable.icon_share_weixin_circle,
				0,
				new ArticleWeixinCircleShareListener(this, articleObject, title, content));
		sheetDialog.addItem(0,
				"QQ",
				R.drawable.icon_share_qq,
				0,
				new ArticleQqShareListener(this, articleObject, title, content));
		sheetDialog.addItem(0,
				"QQ空间",
				R.drawable.icon_share_qzone,
				0,
				new ArticleQzoneShareListener(this, articleObject, title, content));
		sheetDialog.addItem(0,
				"微博",
				R.drawable.icon_share_sina,
				0,
				new ArticleSinaShareListener(this, articleObject, content));
		sheetDialog.addItem(0,
				"邮箱",
				R.drawable.icon_share_email,
				0,
				new ArticleEmailShareListener(this, title, content));
		sheetDialog.addItem(0,
				"短信",
				R.drawable.icon_share_sms,
				0,
				new ArticleSmsShareListener(this, content));

		// 作者本人才能删除
		if (articleObject.getAuthor().getUid() == getCurrentUser().getUid()) {
			sheetDialog.addItem(1,
					"删除",
					R.drawable.icon_remove_article,
					0,
					new ArticleDeleteListener(this, articleObject));
		}
		// 登录后才显示收藏
		if (com.mirizo.winbei.core.SessionManager.getInstance(this).isLoggedIn()) {
			String favoriteText = getResources().getString(R.string.more_favorite);
			int actionId = R.drawable.icon_favorites_article;
			// The label and icon show the current favorite state, so the same item reads as add or
			// cancel.
			if (articleObject.getIsFavorite()) {
				favoriteText = getResources().getString(R.string.more_favorite_cancel);
				actionId = R.drawable.icon_favorites_article_highlighted;
			}
			sheetDialog.addItem(1, favoriteText,
					actionId, 0, new ArticleFavoriteListener(this, articleObject));
		}

		sheetDialog.addItem(1,
				"复制链接",
				R.drawable.icon_copy_link,
				0,
				new ArticleCopyLinkListener(this, articleObject));
		sheetDialog.show();
	}

	@Override
	public void openArticle(int id) {
		Intent intent = new Intent(this, ArticleDetailActivity.class);
		intent.putExtra("articleId", id);
		startActivity(intent);
	}

	@Override
	public void openUserCenter(UserSimple user) {
		Intent intent = new Intent(this, UserCenterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("UserSimple", user);
		intent.putExtras(bundle);
		startActivity(intent);
		Analytics.onEvent(this, "articleUser");
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	public boolean hasFooter() {
		return false;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public void onLoadMore() {
		// Forwards page by next position: with 10 loaded, the request starts at 11. Comments page
		// by the post time of the last loaded comment, or null when none are loaded. Both send
		// pageIndex 1.
		int tempPageIndex = forwards.size() + 1;
		pageIndex = 1;
		String time = comments.size() > 0 ? comments.get(comments.size() - 1).getPostTime() : null;
		if (listType == 1)
			articleService.getForwards(articleId, pageIndex, tempPageIndex, 10, forwardsHandler);
		else
			articleService.getComments(articleId, pageIndex, time, 10, commentsHandler);
	}

	@Override
	public void onRefresh() {
		// A pull-down refresh reloads only the article, not the comment or forward list.
		articleService.getArticle(articleId, articleHandler);
	}

	@Override
	public void loadForwards() {
		// A fetch is made only when the list is still empty. Either way the view switches at once
		// to what is in memory, so an empty list shows the placeholder row right away.
		if (forwards.size() == 0) {
			pageIndex = 0;
			articleService.getForwards(articleId, pageIndex, 0, 10, forwardsHandler);
		}
		listType = 1;
		refreshList(forwards);
		Analytics.onEvent(this, "articleDetailForward");
	}

	@Override
	public void loadComments() {
		if (comments.size() == 0) {
			pageIndex = 0;
			articleService.getComments(articleId, pageIndex, null, 10, commentsHandler);
		}
		listType = 2;
		refreshList(comments);
		Analytics.onEvent(this, "articleDetailComment");
	}

	public boolean loadCachedArticle() {
		// Category 1 plus the article id is the same key that saveArticle writes after a forward.
		Object article = com.mirizo.winbei.core.ArticleCache.load(this,
				1, articleId);
		if (article instanceof ArticleObject) {
			putArticle(article);
			updateRecommentIcon();
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the stock button and 3 from the forward button. Code 0 carries
		// a picked user to mention.
		switch (requestCode) {
		case 0: {
			if (data != null) {
				Serializable serializableUser = data
						.getSerializableExtra("UserSimple");
				if (serializableUser instanceof UserSimple) {
					UserSimple user = (UserSimple) serializableUser;
					mentionedUsers.put(user.getName(), user.getUid());
					int start = inputEditText.getSelectionStart();
					String name = com.mirizo.winbei.util.AdManager.getInstance().formatAtUser(user.getName());
					inputEditText.getText().insert(start, name);
					// Removes the one character just before the insertion point, which shifts the
					// inserted name left by one. For example, start 4 and a 6-character name put
					// the cursor at 9.
					inputEditText.getText().replace(start - 1, start, "");
					int cursor = name.length() + (start - 1);
					// The guard keeps setSelection within the current text length.
					if (cursor <= inputEditText.getText().length())
						inputEditText.setSelection(cursor);
				}
			}
			break;
		}
		case 1: {
			if (data != null) {
				Serializable stockSerializable = data
						.getSerializableExtra("HSStockObject");
				if (stockSerializable instanceof HSStockObject) {
					HSStockObject stock = (HSStockObject) stockSerializable;
					stockCodes.put(stock.getProdName(), stock.getProdCode());
					int start = inputEditText.getSelectionStart();
					String stockStr = com.mirizo.winbei.util.AdManager.getInstance().formatStock(stock.getProdName(),
							stock.getProdCode());
					inputEditText.getText().insert(start, stockStr);
					// Nothing is removed for a stock, so the cursor lands right after the inserted
					// text.
					int cursor = stockStr.length() + start;
					if (cursor <= inputEditText.getText().length()) {
						inputEditText.setSelection(cursor);
					}
				}
			}
			break;
		}
		case 3: {
			if (data != null) {
				Serializable articlesSerializable = data
						.getSerializableExtra("ArticleObject");
				if (articlesSerializable instanceof ArticleObject) {
					ArticleObject articleObj = (ArticleObject) articlesSerializable;
					// The screen rows change only while forwards are shown. A lone "ForwardEmpty"
					// placeholder is removed, then the new forward goes to the top of the list
					// rows at position 2.
					if (listType == 1
							&& items.size() > 2) {
						if (items.size() == 3
								&& items.get(2) instanceof String
								&& "ForwardEmpty".equals(items.get(2)
										.toString())) {
							items.remove(2);
						}
						items.add(2, articleObj);
					}
					// Also prepended to forwards so it is still there after switching lists.
					forwards.add(0, articleObj);
					if (items.size() > 0 && items.get(0) instanceof ArticleObject) {
						ArticleObject articleObject = (ArticleObject) items
								.get(0);
						// The count is changed in memory, then passed to the caller through the
						// result and stored in the article cache.
						articleObject
								.setForwardCount(articleObject.getForwardCount() + 1);
						finishWithArticle(false);
						com.mirizo.winbei.core.ArticleCache.saveArticle(this, 1, articleObject);
					}
					refreshAdapter();
				}
			}
			break;
		}
		default:
			// 新浪微博授权回调
			sinaApi.authorizeCallBack(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_forward_view: {
			// Forwarding, commenting and recommending need a logged-in session; otherwise
			// LoginActivity is opened.
			if (com.mirizo.winbei.core.SessionManager.getInstance(this).isLoggedIn()) {
				intent.setClass(this, ForwardArticleActivity.class);
				intent.putExtra("writeType",
						1);
				intent.putExtra("articleId", articleId);
				startActivityForResult(intent, 3);
				Analytics.onEvent(this, "articleForward");
			} else
				com.mirizo.winbei.util.ActivityLauncher.start(this, LoginActivity.class);
			break;
		}
		case R.id.ll_comment_view: {
			if (com.mirizo.winbei.core.SessionManager.getInstance(this).isLoggedIn()) {
				// Swaps the toolbar for the write area with the emoticon grid hidden (button
				// selected), focuses the input and asks for the keyboard.
				toolbarView.setVisibility(View.GONE);
				writeView.setVisibility(View.VISIBLE);
				emoticonButton.setSelected(true);
				inputEditText.requestFocus();
				showKeyboard();
				Analytics.onEvent(this, "articleComment");
			} else
				com.mirizo.winbei.util.ActivityLauncher.start(this, LoginActivity.class);
			break;
		}
		case R.id.ll_recomment_view:
			if (com.mirizo.winbei.core.SessionManager.getInstance(this).isLoggedIn()) {
				if (items.size() > 0
						&& items.get(0) instanceof ArticleObject) {
					ArticleObject articleObject = (ArticleObject) items.get(0);
					// The request is sent only when the article is not already recommended.
					if (!articleObject.getIsRecomment()) {
						articleService.recommentArticle(articleId, recommentHandler);
						Analytics.onEvent(this, "articleRecomment");
					}
				}
			} else
				com.mirizo.winbei.util.ActivityLauncher.start(this, LoginActivity.class);
			break;
		case R.id.emoticon: {
			toggleEmoticon();
			break;
		}
		case R.id.stock:
			intent.setClass(this, StockSelectActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.send:
			// Empty input is ignored.
			if (!TextUtils.isEmpty(inputEditText.getText())) {
				String tempText = inputEditText.getText().toString();
				// Mentioned names and stock names are replaced using the two maps before the
				// comment is serialized to JSON.
				tempText = com.mirizo.winbei.util.AdManager.getInstance().replaceAtUsers(tempText, mentionedUsers)
						.toString();
				tempText = com.mirizo.winbei.util.AdManager.getInstance().replaceStocks(tempText, stockCodes).toString();
				CommentArticleObject comment = new CommentArticleObject();
				comment.setAuthor(String.valueOf(getCurrentUser().getUid()));
				comment.setContent(tempText);
				comment.setClientInfoObject(getWeiquanApp().getClientInfo());
				String json = JsonSerializer.toJacksonJson(comment);
				articleService.commentArticle(articleId, json, sendCommentHandler);
				// The loading dialog is shown and the input returns to the toolbar state without
				// waiting for the reply.
				loadingDialog.show();
				inputEditText.setText("");
				faceGridView.setVisibility(View.GONE);
				emoticonButton.setSelected(true);
				toolbarView.setVisibility(View.VISIBLE);
				writeView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the emoticon grid, then the comment box, and only then falls through
		// to the default behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (faceGridView.getVisibility() == View.VISIBLE) {
				faceGridView.setVisibility(View.GONE);
				emoticonButton.setSelected(true);
				return true;
			} else if (toolbarView.getVisibility() == View.GONE) {
				toolbarView.setVisibility(View.VISIBLE);
				writeView.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
