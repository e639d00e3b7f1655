/*
 * Shows a pull-to-refresh list of the current user's articles. The list is filled from
 * ArticleCache when that has data and is reloaded through ArticleService, with one
 * RefreshResponseHandler for both refresh and paging. Row actions and row clicks remember the
 * tapped article in currentArticle and open other activities for a result. onActivityResult then
 * changes that same object's counters and comments and redraws the adapter. Subclasses change the
 * title and list type through getBlogTitle and getListType.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.ArticleAdapter;
import com.mirizo.winbei.adapter.ArticleItemListener;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CommentsObject;
import com.mirizo.winbei.object.UserSimple;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleActivity extends BaseNoFragmentActivity implements AdapterView.OnItemClickListener, ArticleItemListener, ListFragmentCallback,TitleBarListener {
    protected TitleBar titleBar;

    protected PullToRefreshListView listView;
    protected ArticleService articleService;
    protected ListViewHelper listViewHelper;
    protected ArticleAdapter adapter;
    /**
     * The article last acted on. onActivityResult edits this instance directly, so it must be the
     * object held in items for the row to show the change.
     */
    protected ArticleObject currentArticle;
    /**
     * The adapter holds this same list, so its contents are replaced with clear and addAll rather
     * than by assigning a new list. It is typed Object because rows are checked with instanceof
     * before use.
     */
    protected ArrayList<Object> items = new ArrayList<>();

    /**
     * Created once with the activity and shared by onRefresh and onLoadMore, so both page modes
     * report back through the same handler.
     */
    ResponseHandlerInterface responseHandler = new RefreshResponseHandler(this);

    private void initTitleBar() {
        titleBar = new TitleBar(this);
        // The back icon is registered with 0, and onTitleBarClick treats action 0 as going back.
        titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
        // A subclass returning null from getBlogTitle gets a title bar with only the back button.
        if(getBlogTitle() != null){
            titleBar.addTextButton(2, 0, getBlogTitle());
        }
    }

    /**
     * Returns true whenever the cache returns a list, even an empty one. It calls
     * adapter.notifyDataSetChanged, so initAdapter must run first.
     */
    private boolean loadCachedData() {
        boolean result = false;
        ArrayList<Object> cachedItems = ArticleCache.getArticles(this, getListType());
        if (cachedItems != null) {
            items.clear();
            items.addAll(cachedItems);
            adapter.notifyDataSetChanged();
            result = true;
        }
        return result;
    }

    private void initAdapter() {
        adapter = new ArticleAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onTitleBarClick(int action, int type) {
        switch (action) {
            case 0:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onArticleAction(int action, int position, ArticleObject articleObject) {
        Intent intent = new Intent();
        currentArticle = articleObject;
        switch (action) {
            case 1:
                // forward
                if (SessionManager.getInstance(this).isLoggedIn()) {
                    intent.setClass(this, ForwardArticleActivity.class);
                    intent.putExtra("writeType", 1);
                    intent.putExtra("articleId", position);
                    startActivityForResult(intent, action);
                } else {
                    ActivityLauncher.start(this, LoginActivity.class);
                }
                break;
            case 2:
                // comment: open the details when comments exist, otherwise write a new one
                if (articleObject.getCommentsCount() > 0) {
                    intent.setClass(this, ArticleDetailActivity.class);
                    intent.putExtra("articleId", position);
                    intent.putExtra("isComment", true);
                    startActivityForResult(intent, 4);
                } else if (SessionManager.getInstance(this).isLoggedIn()) {
                    intent.setClass(this, CommentArticleActivity.class);
                    intent.putExtra("articleId", position);
                    startActivityForResult(intent, action);
                } else {
                    ActivityLauncher.start(this, LoginActivity.class);
                }
                break;
            case 3:
                // recommend
                if (SessionManager.getInstance(this).isLoggedIn()) {
                    // A recommend request goes out only if the article isn't already recommended,
                    // and the callback gets the article object so it can update that row.
                    if (!articleObject.getIsRecomment()) {
                        articleService.recommend(position, new RecommendCallback2(this, articleObject));
                    }
                } else {
                    ActivityLauncher.start(this, LoginActivity.class);
                }
                break;
            case 4:
                // show article
                intent.setClass(this, ArticleDetailActivity.class);
                intent.putExtra("articleId", position);
                startActivityForResult(intent, action);
                break;
            default:
                break;
        }
    }

    @Override
    public void openUserCenter(int userId, UserSimple simple) {
        Intent intent = new Intent(this, UserCenterActivity.class);
        // The new-task flag is added on every launch, whether or not a UserSimple is attached.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (simple != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("UserSimple", simple);
            intent.putExtras(bundle);
        }
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    /**
     * Subclasses override this to change the title text, or return null to show no title.
     */
    protected String getBlogTitle(){
        return getResources().getString(R.string.my_blog);
    }

    protected int getListType() {
        return 0;
    }

    @Override
    public void onRefresh() {
        // Mode 0 with no position id loads from the newest article for the current user's uid.
        articleService.loadArticles(getCurrentUser().getUid(), 0, null, 0, responseHandler);
    }

    @Override
    public void onLoadMore() {
        // the post time of the last loaded article marks where the next page starts
        String positionId = null;
        if (items.size() > 0 && items.get(items.size() - 1) instanceof ArticleObject) {
            ArticleObject articleObject = (ArticleObject) items.get(items.size() - 1);
            positionId = articleObject.getPostTime();
        }
        // Mode 1 asks for the page after positionId. If the list is empty or its last entry isn't
        // an ArticleObject, positionId stays null.
        articleService.loadArticles(getCurrentUser().getUid(), 1, positionId, 0, responseHandler);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_listview;
    }

    @Override
    public View getEmptyView() {
        TextView empty = (TextView) getLayoutInflater().inflate(R.layout.view_empty_prompt, null);
        empty.setText("您还没有发表过文章，赶快去发表吧~");
        return empty;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data, such as a cancelled screen, leaves the list untouched.
        if (data == null) return;
        Serializable serializableExtraArticle = data.getSerializableExtra("ArticleObject");
        Serializable serializableExtraCms = data.getSerializableExtra("CommentsObject");
        boolean isRemove = data.getBooleanExtra("isRemove", false);
        boolean isAdd = data.getBooleanExtra("isAdd", false);
        ArticleObject article = null;
        CommentsObject cmsObject = null;
        if (serializableExtraArticle instanceof ArticleObject) {
            article = (ArticleObject) serializableExtraArticle;
        }
        if (serializableExtraCms instanceof CommentsObject) {
            cmsObject = (CommentsObject) serializableExtraCms;
        }
        // The returned article is a deserialized copy, so the row is removed by passing
        // currentArticle. The returned object only signals that the removal happened.
        if (isRemove && article != null) {
            items.remove(currentArticle);
        }
        switch (requestCode) {
            case 1:
                if (isAdd) {
                    // A finished forward adds one to the count shown in the list, for example 3
                    // becomes 4.
                    currentArticle.setForwardCount(currentArticle.getForwardCount() + 1);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // The comment is applied only if its article id matches currentArticle. It goes in
                // front of the existing latest comments. For example, a count of 2 with [b, c]
                // becomes 3 with [new, b, c].
                if (cmsObject != null && currentArticle != null
                        && cmsObject.getArticle() == currentArticle.getId()) {
                    ArrayList<CommentsObject> lastComment = new ArrayList<>();
                    lastComment.add(cmsObject);
                    if (currentArticle.getLastComments() != null) {
                        lastComment.addAll(currentArticle.getLastComments());
                    }
                    currentArticle.setCommentsCount(currentArticle.getCommentsCount() + 1);
                    currentArticle.setLastComments(lastComment);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                if (article != null && currentArticle != null) {
                    // Each field is copied into the listed instance because the returned article
                    // is a separate object, and replacing the row would break the reference held
                    // in currentArticle.
                    currentArticle.setForwardCount(article.getForwardCount());
                    currentArticle.setCommentsCount(article.getCommentsCount());
                    currentArticle.setRecommentCount(article.getRecommentCount());
                    currentArticle.setIsRecomment(article.getIsRecomment());
                    currentArticle.setLastComments(article.getLastComments());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        articleService = new ArticleService(this);
        listViewHelper = new ListViewHelper(this);
        // initListView returns the pull-to-refresh view that wraps the list and loading views. All
        // later paging calls go through it.
        listView = listViewHelper.initListView(findViewById(R.id.listView), findViewById(R.id.loadingView));
        listView.setOnItemClickListener(this);
        initAdapter();
        if (loadCachedData()) {
            // The content is shown at once only when cached rows exist. Otherwise the loading view
            // stays until the first response.
            listViewHelper.showContent();
        }
        // Passing false puts the list into its refreshing state without scrolling to the header,
        // so any cached rows stay in view.
        listView.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one against the item list
        if (items.get(position - 1) instanceof ArticleObject) {
            ArticleObject articleObject = (ArticleObject) items.get(position - 1);
            currentArticle = articleObject;
            Intent intent = new Intent();
            intent.setClass(this, ArticleDetailActivity.class);
            intent.putExtra("articleId", articleObject.getId());
            // Request code 4 makes onActivityResult copy the detail screen's counters and comments
            // back into this article.
            startActivityForResult(intent, 4);
        }
    }

}
