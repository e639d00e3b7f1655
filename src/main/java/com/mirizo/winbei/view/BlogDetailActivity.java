/*
 * Shows one article with its comments and a toolbar for forwarding, commenting, favoriting and
 * recommending it. The shared items list holds the article at positions 0 and 1 and comments from
 * position 2, and the adapter is built over that list; after each change the code sends message 0
 * to the handler or calls notifyDataSetChanged. onCreate fills the article from BlogCache,
 * refreshData requests it from the server, and loadMoreData pages in further comments by the last
 * comment's post time. Toolbar actions send HTTP requests whose callbacks receive this activity,
 * while markRecommended, toggleFavorite and onCommentsLoaded update the article, its icons, the
 * cache and the list.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.baidu.mobstat.StatService;
import com.mirizo.winbei.R;
import com.mirizo.winbei.Adapter.BlogDetailAdapter;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.network.AsyncHttpDelete;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.parser.BlogCommentsListParser;
import com.mirizo.winbei.parser.BlogDetailParser;
import com.mirizo.winbei.util.ObjectFileUtil;
import com.mirizo.winbei.util.StorageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BlogDetailActivity extends PullRefreshActivity implements
        View.OnClickListener {

    /**
     * Receives message 0 after list changes; it must exist before loadCachedBlog runs in onCreate.
     */
    protected BlogDetailHandler handler = null;

    protected String pageTime = null;

    /**
     * Positions 0 and 1 hold the same BlogObject; comments start at position 2.
     */
    protected ArrayList<Object> items;

    BlogDetailAdapter adapter;

    private ImageButton forwardButton;

    private ImageButton recommentButton;

    private ImageButton commentButton;

    private ImageButton favoriteButton;

    private String blogId;

    boolean isComment = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    protected void refreshData() {
        fetchArticle();
    }

    /**
     * 加载更多数据
     */
    @Override
    protected void loadMoreData() {
        // count > 2 means at least one comment follows the two article rows. The last row's post
        // time is sent as pagetime with pageflag 1, and the request uses action 3.
        int count = adapter.getCount();
        if (count > 2) {
            BlogCommentsObject item = (BlogCommentsObject) adapter
                    .getItem(count - 1);
            List<RequestParameter> params = buildCommentParams(1,
                    item.getPostTime());
            fetchComments(params, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 comes from CommentActivity and 3 from WriteBlogActivity.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    Serializable item = data
                            .getSerializableExtra("BlogCommentsObject");
                    if (item != null) {
                        BlogCommentsObject commentObject = (BlogCommentsObject) item;
                        // A returned comment is inserted at index 2, directly under the two
                        // article rows, so it appears first among the comments.
                        items.add(2, commentObject);
                        handler.obtainMessage(0).sendToTarget();
                    }
                }
            // Case 2 has no break, so after a comment returns the cached article is also reloaded,
            // just as after a forward.
            case 3:

                loadCachedBlog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The article at position 0 is returned as "blogObject" with RESULT_OK only when the
        // adapter has rows; otherwise no result is set before finishing.
        if (adapter != null && adapter.getCount() > 0) {
            BlogObject blog = (BlogObject) adapter.getItem(0);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("blogObject", blog);
            data.putExtras(bundle);
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnForward: // 跳转页面
                StatService.onEvent(view.getContext(), "转发文章", null, 1);
                Intent intent = new Intent(this, WriteBlogActivity.class);
                intent.putExtra("writeType", "forward");
                intent.putExtra("blogID", blogId);
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.intro_left_in,
                        R.anim.intro_left_out);
                break;
            case R.id.btnComment:
                StatService.onEvent(view.getContext(), "评论文章", null, 1);
                Intent commentIntent = new Intent(this, CommentActivity.class);
                commentIntent.putExtra("blogID", blogId);
                startActivityForResult(commentIntent, 2);
                overridePendingTransition(R.anim.intro_left_in,
                        R.anim.intro_left_out);
                break;
            case R.id.btnFavorite:
                StatService.onEvent(view.getContext(), "收藏文章", null, 1);
                // With no rows there is no article to read the flag from, so nothing is sent.
                if (adapter.getCount() == 0) {
                    break;
                }
                BlogObject blog = (BlogObject) adapter.getItem(0);
                String isFavorite = blog.getIsFavorite();
                // Only the exact string "true" sends the unfavorite DELETE; "false", null or any
                // other value sends the favorite request.
                if ("true".equals(isFavorite)) {
                    unfavoriteArticle();
                } else {
                    favoriteArticle();
                }
                break;
            case R.id.btnRecomment:
                StatService.onEvent(view.getContext(), "点赞文章", null, 1);
                recommendArticle();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.status_detail);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // blogId comes from the "blogId" extra here, while the child screens are given it under
        // "blogID".
        blogId = this.getIntent().getStringExtra("blogId");
        isComment = getIntent().getBooleanExtra("isComment", false);
        items = new ArrayList<Object>();
        // pageSize 10 sets reqnum for comment requests and is the threshold in onCommentsLoaded
        // for enabling more loading.
        pageSize = 10;
        forwardButton = (ImageButton) findViewById(R.id.btnForward);
        forwardButton.setOnClickListener(this);

        commentButton = (ImageButton) findViewById(R.id.btnComment);
        commentButton.setOnClickListener(this);

        favoriteButton = (ImageButton) findViewById(R.id.btnFavorite);
        favoriteButton.setOnClickListener(this);

        recommentButton = (ImageButton) findViewById(R.id.btnRecomment);
        recommentButton.setOnClickListener(this);

        // The handler and items are created before loadCachedBlog, which writes into items and
        // sends a handler message.
        handler = new BlogDetailHandler(this);

        loadCachedBlog();

        initListView();

        setupAdapter();
        // The list starts with refresh on, more loading off and the page marked not loaded;
        // refreshData then starts the article request.
        updateRefreshState(true);
        updateMoreState(false);
        setPageLoaded(false, 1);
        initEmptyView();
        refreshData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadCachedBlog() {
        BlogObject blog = BlogCache.getBlog(this, blogId);
        if (blog != null) {
            // When the two article rows already exist they are replaced in place, keeping any
            // comments after them; otherwise the article is inserted at 0 and 1.
            if (items != null && items.size() >= 2) {
                items.set(0, blog);
                items.set(1, blog);
            } else {
                items.add(0, blog);
                items.add(1, blog);
            }
            // Icons are set from the cached flags before the handler is notified.
            setRecommentIcon(blog.getIsRecomment());
            setFavoriteIcon(blog.getIsFavorite());
            handler.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * 当评论加载完毕
     */
    void onCommentsLoaded(Object comments) {
        if (comments != null) {
            ArrayList<Object> list = (ArrayList<Object>) comments;

            // Comments are appended only when the article rows are present, but the adapter is
            // notified either way. Example with pageSize 10: a page of 10 comments enables more
            // loading, while a page of 7 disables it.
            if (items != null && items.size() >= 2) {

                items.addAll(list);
            }
            adapter.notifyDataSetChanged();
            if (list.size() >= pageSize) {
                updateMoreState(true);
                setPageLoaded(true, 1);
            } else {
                updateMoreState(false);
                setPageLoaded(false, 1);
            }
            handler.obtainMessage(0).sendToTarget();
        }
    }

    private void setupAdapter() {
        adapter = new BlogDetailAdapter(this, items);

        listView.setAdapter(adapter);
    }

    private void fetchArticle() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("reqbyuser", String
                .valueOf(getCurrentUserId())));
        // The current user is sent as reqbyuser, and the parsed article goes to a
        // BlogDetailDataCallback bound to this activity.
        String url = String.format("http://api.server.example:2100/api/v1/articles/%s", blogId);
        AsyncHttpGet request = new AsyncHttpGet(new BlogDetailParser(), url,
                params, new BlogDetailDataCallback(this));
        RequestExecutor.getInstance().execute(request);
        requests.add(request);
    }

    List<RequestParameter> buildCommentParams(int pageflag,
                                                      String pagetime) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("reqbyuser", String
                .valueOf(getCurrentUserId())));
        params.add(new RequestParameter("pageflag", String.valueOf(pageflag)));
        // pagetime is left out when null; reqnum always equals pageSize.
        if (pagetime != null) {
            params.add(new RequestParameter("pagetime", pagetime));
        }
        params.add(new RequestParameter("reqnum", String.valueOf(pageSize)));
        return params;
    }

    /**
     * action is handed to BlogDetailDynamicCallback unchanged; loadMoreData passes 3.
     */
    void fetchComments(List<RequestParameter> params, int action) {
        String url = String.format("http://api.server.example:2100/api/v1/articles/%s/comments", blogId);
        AsyncHttpGet request = new AsyncHttpGet(new BlogCommentsListParser(),
                url, params, new BlogDetailDynamicCallback(this, action));
        RequestExecutor.getInstance().execute(request);
        requests.add(request);
    }

    private void recommendArticle() {
        String url = String
                .format("http://api.server.example:2100/api/v1/users/%s/recomment/articles/%s", String
                        .valueOf(getCurrentUserId()), blogId);
        // No parser or query parameters are given, and unlike fetchArticle the request is not
        // added to requests.
        AsyncHttpGet task = new AsyncHttpGet(null, url, null,
                new BlogDetailLoadCallback(this));
        RequestExecutor.getInstance().execute(task);
    }

    final void markRecommended() {
        if (adapter.getCount() > 0) {
            BlogObject blog = (BlogObject) adapter.getItem(0);
            String recommentCount = blog.getRecommentCount();
            String isRecomment = blog.getIsRecomment();
            // Only an article not yet recommended is changed, so repeated calls add at most one.
            // Example: count "4" with isRecomment "false" becomes "5" and "true"; a non-numeric
            // count makes Integer.valueOf throw.
            if ("false".equals(isRecomment)) {
                recommentCount = String.valueOf(Integer
                        .valueOf(recommentCount) + 1);
                blog.setRecommentCount(recommentCount);
                blog.setIsRecomment("true");
                setRecommentIcon("true");
                handler.obtainMessage(0).sendToTarget();

                LinkedHashMap<String, BlogObject> blogs = new LinkedHashMap<String, BlogObject>();

                // The in-memory BlogCache.blogs map is used when it has entries; otherwise the
                // saved map for the current user is read from file.
                if (BlogCache.blogs.size() > 0) {
                    blogs = BlogCache.blogs;
                } else {
                    String tag = String.valueOf(getCurrentUserId());
                    String blogsPath = StorageUtils.getBlogFilePath(this, 0,
                            tag);
                    blogs = (LinkedHashMap<String, BlogObject>) ObjectFileUtil
                            .readObject(blogsPath);
                }
                // The cached copy under blogId gets the new flag and count, and
                // BlogCache.updateBlog is then given the adapter's article object.
                if (blogs != null && blogs.size() > 0
                        && blogs.containsKey(blogId)) {
                    BlogObject blogTemp = blogs.get(blogId);
                    blogTemp.setIsRecomment("true");
                    blogTemp.setRecommentCount(recommentCount);
                    BlogCache.updateBlog(this, blog);
                }
            }
        }
    }

    void setRecommentIcon(String isRecomment) {
        // Values other than "true" and "false", including null, leave the icon as it is.
        if ("true".equals(isRecomment)) {
            recommentButton.setImageResource(R.drawable.toolbar_recomment_highlighted);
        } else if ("false".equals(isRecomment)) {
            recommentButton.setImageResource(R.drawable.toolbar_recomment);
        }
    }

    private void favoriteArticle() {
        String url = String.format("http://api.server.example:2100/api/v1/users/%s/favorite/articles/%s", String
                .valueOf(getCurrentUserId()), blogId);
        AsyncHttpGet request = new AsyncHttpGet(null, url, null,
                new BlogDetailRefreshCallback(this));
        RequestExecutor.getInstance().execute(request);
    }

    private void unfavoriteArticle() {
        // Same URL as favoriteArticle; the DELETE method is what distinguishes removing the
        // favorite from adding it.
        String url = String.format("http://api.server.example:2100/api/v1/users/%s/favorite/articles/%s", String
                .valueOf(getCurrentUserId()), blogId);
        AsyncHttpDelete request = new AsyncHttpDelete(null, url, null,
                new BlogDetailReloadCallback(this));
        RequestExecutor.getInstance().execute(request);
    }

    final void toggleFavorite() {
        if (adapter.getCount() > 0) {
            BlogObject blog = (BlogObject) adapter.getItem(0);
            String isFavorite = blog.getIsFavorite();
            // The flag flips between "true" and "false"; any other value is kept unchanged, but
            // the article is still saved to BlogCache and the handler still notified.
            if ("false".equals(isFavorite)) {
                isFavorite = "true";
            } else if ("true".equals(isFavorite)) {
                isFavorite = "false";
            }
            blog.setIsFavorite(isFavorite);
            setFavoriteIcon(isFavorite);
            BlogCache.updateBlog(this, blog);
            handler.obtainMessage(0).sendToTarget();
        }
    }

    void setFavoriteIcon(String isFavorite) {
        if ("true".equals(isFavorite)) {
            favoriteButton.setImageResource(R.drawable.toolbar_favorite_highlighted);
        } else if ("false".equals(isFavorite)) {
            favoriteButton.setImageResource(R.drawable.toolbar_favorite);
        }
    }
}
