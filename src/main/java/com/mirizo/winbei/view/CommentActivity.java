/*
 * Screen for writing a comment on one article, whose id arrives in the "blogID" extra. The text
 * field and an emoticon grid share the screen: the emoticon button shows the grid and hides the
 * keyboard, and tapping the text field hides the grid again. Picking an emoticon appends its text
 * and re-renders the whole field through SmileyParser. The send menu item posts the comment as
 * JSON with a CommentActivityCallback, and incrementCommentCount raises the cached comment count
 * of the article.
 */
package com.mirizo.winbei.view;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.Adapter.SmileyGridAdapter;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.blog.RequestJsonBuilder;
import com.mirizo.winbei.network.AsyncHttpPost;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.CommentBlogParamObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.parser.BlogCommentParser;
import com.mirizo.winbei.util.ObjectFileUtil;
import com.mirizo.winbei.util.SmileyParser;
import com.mirizo.winbei.util.StorageUtils;
import com.mirizo.winbei.util.YBProgressDialog;

import java.util.LinkedHashMap;

public class CommentActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageButton emoticonButton;

    private GridView emoticonGrid;

    private EditText contentEdit;

    private String[] smileTexts;

    private String userId;

    private SmileyParser emoticonParser;

    private UserSimple currentUser;

    /**
     * Article id from the "blogID" extra; it is used in the post URL and as the cache key in
     * incrementCommentCount.
     */
    String blogId;

    /**
     * Created on the first send only and reused for later sends.
     */
    YBProgressDialog progressDialog = null;
    Handler handler = new CommentHandler(this);

    private void toggleEmoticonPanel() {
        // The button's selected state means the grid is hidden: when selected, the grid is shown,
        // the button deselected and the keyboard closed; otherwise the grid is hidden and the
        // button selected. onCreate calls this once, so the screen starts with the grid hidden and
        // the button selected.
        if (emoticonButton.isSelected()) {
            emoticonGrid.setVisibility(View.VISIBLE);
            emoticonButton.setSelected(false);
            hideKeyboard();
        } else {
            emoticonGrid.setVisibility(View.GONE);
            emoticonButton.setSelected(true);
        }
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when the input method reports it is active, using the decor
        // view's window token.
        if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .isActive()) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.intro_right_in, R.anim.intro_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.status_edit: {
                // Tapping the text field closes the grid only when it is open, that is when the
                // button is not selected; it never opens it.
                if (!emoticonButton.isSelected()) {
                    toggleEmoticonPanel();
                }
                break;
            }
            case R.id.emoticon: {
                toggleEmoticonPanel();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_blog);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.comment);
        currentUser = getCurrentUser();
        userId = String.valueOf(currentUser.getUid());
        blogId = getIntent().getStringExtra("blogID");

        contentEdit = (EditText) findViewById(R.id.status_edit);
        contentEdit.setOnClickListener(this);

        emoticonGrid = (GridView) findViewById(R.id.emoticon_gridview);

        emoticonButton = (ImageButton) findViewById(R.id.emoticon);
        emoticonButton.setOnClickListener(this);

        // smileTexts must follow the same order as the items SmileyGridAdapter shows, because
        // onItemClick indexes it by grid position.
        smileTexts = getResources().getStringArray(R.array.smile_texts);
        emoticonParser = new SmileyParser(this);

        emoticonGrid.setAdapter(new SmileyGridAdapter(this));
        emoticonGrid.setOnItemClickListener(this);
        toggleEmoticonPanel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is what onOptionsItemSelected matches to send the comment.
        MenuItem item = menu.add(0, 0, 0, "Comment");
        item.setIcon(R.drawable.icon_tool_send_now);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    private void sendComment() {
        String comment = contentEdit.getText().toString();
        // An empty text shows a toast and sends nothing; no trimming is done, so text of only
        // spaces is sent.
        if (comment != null && comment.length() > 0) {
            if (progressDialog == null) {
                progressDialog = YBProgressDialog.createAndShow(this, "请求中...");
            }
            // Both the article id and the current user's id go into the URL, and the user id is
            // also set as the author in the body.
            String url = String.format("http://api.server.example:2100/api/v1/articles/%s/comments/reqbyuser/%s", blogId, userId);
            CommentBlogParamObject blog = new CommentBlogParamObject();
            blog.setAuthor(userId);
            blog.setContent(comment);
            String postJson = RequestJsonBuilder.toCommentJson(blog);
            AsyncHttpPost task = new AsyncHttpPost(new BlogCommentParser(), url,
                    null, postJson, new CommentActivityCallback(this));
            RequestExecutor.getInstance().execute(task);
            requests.add(task);
        } else {
            Toast.makeText(this, "正文内容不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.emoticon_gridview: {
                // The emoticon text is appended to the field's plain text and the whole string is
                // run through replaceWithEmojis, so earlier emoticons are re-rendered too; the
                // caret is then moved to the end.
                CharSequence smileText = smileTexts[position];
                contentEdit.setText(emoticonParser
                        .replaceWithEmojis(contentEdit.getText().toString()
                                + smileText));
                contentEdit.setSelection(contentEdit.getText().toString()
                        .length());
                break;
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                sendComment();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    final void incrementCommentCount() {
        LinkedHashMap<String, BlogObject> blogs = new LinkedHashMap<String, BlogObject>();

        // The in-memory BlogCache.blogs map is used when it has entries; otherwise the map is read
        // from the blog file for this user at index 0.
        if (BlogCache.blogs.size() > 0) {
            blogs = BlogCache.blogs;
        } else {

            String blogsPath = StorageUtils.getBlogFilePath(this, 0,
                    this.userId);
            blogs = (LinkedHashMap<String, BlogObject>) ObjectFileUtil
                    .readObject(blogsPath);
        }
        // Nothing changes when the map is null, empty or lacks this article. Example: a cached
        // count of "4" becomes "5"; a non-numeric count makes Integer.valueOf throw.
        if (blogs != null && blogs.size() > 0 && blogs.containsKey(blogId)) {
            BlogObject blog = blogs.get(blogId);
            String defaultCountStr = blog.getCommentsCount();
            String commentCount = String.valueOf(Integer
                    .valueOf(defaultCountStr) + 1);
            blog.setCommentsCount(commentCount);
            BlogCache.updateBlog(this, blog);
        }
    }
}
