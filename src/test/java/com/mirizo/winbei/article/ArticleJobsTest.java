/*
 * Logs in through Session, writes articles with the real writer screens and checks that other
 * screens reflect them once the server answers. The detail screen shows comments, and the timeline
 * shows last comments and a recommend. The personal and ranking lists drop an article the detail
 * removed, and the share sheet posts to the server or hands the text to SMS and mail. Topics, the
 * text editor and the gallery's camera path are covered too. Most steps are asynchronous, so the
 * tests poll with Session.waitFor and read list rows through items.
 */
package com.mirizo.winbei.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.Session;
import com.mirizo.winbei.fragment.DynamicPageFragment;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.ImageFloder;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.util.HttpUtil;
import com.mirizo.winbei.view.ArticleActivity;
import com.mirizo.winbei.view.ArticleDetailActivity;
import com.mirizo.winbei.view.GalleryFragmentActivity;
import com.mirizo.winbei.view.MessagesTest;
import com.mirizo.winbei.view.ArticleRankingActivity;
import com.mirizo.winbei.view.TextEditorActivity;
import com.mirizo.winbei.view.TopicsActivity;
import com.mirizo.winbei.view.ForwardArticleActivity;
import com.mirizo.winbei.view.WriteArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.util.Arrays;


/**
 * The article screens (newer generation) against stubs/server: writing and forwarding, the
 * detail with its comments, and a timeline with its row actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /** Writes an article as WriteArticleActivity's submit item does and returns what it hands back. */
    static ArticleObject write(Class<? extends WriteArticleActivity> screen, Intent intent,
            String text) throws Exception {
        // Setup runs the screen to resumed so the content field exists; onTitleBarClick(1, 0) is
        // the submit item.
        final WriteArticleActivity write = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) write.findViewById(R.id.content)).setText(text);
        write.onTitleBarClick(1, 0);
        // Submitting posts asynchronously; the screen finishes only once the reply is back and the
        // result intent set, so the read below waits on that.
        Session.waitFor(() -> write.isFinishing());
        Intent result = shadowOf(write).getResultIntent();
        assertTrue(result.getBooleanExtra("isAdd", false));
        return (ArticleObject) result.getSerializableExtra("ArticleObject");
    }

    /**
     * When a list has header or footer views its adapter is a HeaderViewListAdapter; unwrapping
     * gives the data adapter, whose positions skip those views. Before any adapter is set this
     * returns null.
     */
    static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter)
                .getWrappedAdapter() : adapter;
    }

    @Test
    public void aWrittenArticleIsForwardedAndTheForwardCountsOnTheOriginal() throws Exception {
        Session.login("article writer");
        ArticleObject article = write(WriteArticleActivity.class, new Intent(), "an article");
        assertEquals("an article", article.getContent());

        // Forwarding with empty text still yields an article, linked to the original by
        // ForwardFromArticelId, whose content is only the forward prefix.
        ArticleObject forward = write(ForwardArticleActivity.class, new Intent()
                .putExtra("writeType", 1).putExtra("articleId", article.getId()), "");
        assertEquals(article.getId(), forward.getForwardFromArticelId());
        assertEquals("转发：", forward.getContent());
    }

    @Test
    public void theDetailShowsTheArticleAndAPostedCommentRaisesItsCount() throws Exception {
        Session.login("detail reader");
        ArticleObject article = write(WriteArticleActivity.class, new Intent(), "comment me");
        final ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("articleId", article.getId())).setup().get();
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail
                .findViewById(R.id.listView)).getRefreshableView();
        // Waits for at least three rows; while the article has no comments, the third row at index
        // 2 is the CommentEmpty marker.
        Session.waitFor(() -> items(list) != null && items(list).getCount() >= 3);
        assertEquals("CommentEmpty", items(list).getItem(2));

        // Opens the comment input, which has to be showing before text is typed and sent.
        detail.findViewById(R.id.ll_comment_view).performClick();
        ((EditText) detail.findViewById(R.id.input)).setText("first comment");
        detail.findViewById(R.id.send).performClick();
        // The comment reply sets a result intent carrying the updated article, so its arrival
        // marks the end of the post.
        Session.waitFor(() -> shadowOf(detail).getResultIntent() != null);
        ArticleObject changed = (ArticleObject) shadowOf(detail).getResultIntent()
                .getSerializableExtra("ArticleObject");
        assertEquals(1, changed.getCommentsCount());
        // Row 2, which held the empty marker, now holds the posted comment itself.
        assertEquals("first comment", ((com.mirizo.winbei.object.CommentsObject) items(list)
                .getItem(2)).getContent());
    }

    @Test
    public void thePublicTimelineListsArticlesAndARecommendCountsOnce() throws Exception {
        Session.login("timeline reader");
        ArticleObject written = write(WriteArticleActivity.class, new Intent(), "on the timeline");
        // The comment is posted before the timeline loads and carries an at-tag, so its
        // last-comment view can be checked for the tag reduced to its label.
        MessagesTest.call(h -> new com.mirizo.winbei.core.ArticleService(RuntimeEnvironment
                .getApplication()).commentArticle(written.getId(), "{\"Content\":\"<at uid=\\\"1\\\">@Bob</at> hi\"}", h));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicPageFragment page = DynamicPageFragment.newInstance(1);
        // The fragment is hosted in a plain FragmentActivity under android.R.id.content;
        // executePendingTransactions creates its view at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page)
                .commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page
                .getView().findViewById(R.id.listView)).getRefreshableView();
        // Waits until row 0 is the article just written, so the row checks below are about it and
        // not an older article.
        Session.waitFor(() -> items(list).getCount() > 0
                && "on the timeline".equals(((ArticleObject) items(list).getItem(0)).getContent()));

        final ArticleObject first = (ArticleObject) items(list).getItem(0);
        // A null convertView makes getView build a fresh row from the adapter's data, independent
        // of what the ListView has laid out.
        assertTrue(((TextView) items(list).getView(0, null, list).findViewById(R.id.article_last_comments))
                .getText().toString().endsWith("：@Bob hi"));
        // The wait reads the same ArticleObject the adapter holds, so it passes only if the
        // recommend reply updates that object in place.
        items(list).getView(0, null, list).findViewById(R.id.article_recomment).performClick();
        Session.waitFor(() -> first.getIsRecomment());
        assertEquals(1, first.getRecommentCount());
    }

    @Test
    public void myArticlesAndTheRankingListTheWrittenArticle() throws Exception {
        Session.login("ranked writer");
        write(WriteArticleActivity.class, new Intent(), "ranked article");
        // ArticleRankingActivity is an ArticleActivity, so both screens go through the same list
        // and action code.
        for (Class<? extends ArticleActivity> screen : new Class[] { ArticleActivity.class,
                ArticleRankingActivity.class }) {
            ArticleActivity activity = Robolectric.buildActivity(screen).setup().get();
            final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                    activity.findViewById(R.id.listView)).getRefreshableView();
            // The row is looked up by content on every call rather than kept by position, because
            // the list can refill while the test waits.
            java.util.function.Supplier<ArticleObject> row = () -> {
                for (int i = 0; i < items(list).getCount(); i++)
                    if ("ranked article".equals(((ArticleObject) items(list).getItem(i)).getContent()))
                        return (ArticleObject) items(list).getItem(i);
                return null;
            };
            Session.waitFor(() -> row.get() != null);
            // the detail deletes it and hands back its own copy
            activity.onArticleAction(4, row.get().getId(), row.get());
            ArticleObject copy = new ArticleObject();
            copy.setId(row.get().getId());
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtra("isRemove", true).putExtra("ArticleObject", copy));
            assertEquals(null, row.get());
        }
    }

    /** The dialog's view showing the text (the share sheet's items are plain TextViews). */
    static View labelled(View view, String text) {
        // Depth-first search in child order; the first TextView whose text matches wins, and null
        // means none was found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    static void share(ArticleDetailActivity detail, String target) {
        // The same title-bar item that submits on the writer screen opens the share sheet here.
        detail.onTitleBarClick(1, 0);
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target).performClick();
    }

    @Test
    public void theShareSheetPostsToWeiboAndHandsTheTextToSmsAndMail() throws Exception {
        Session.login("sharer");
        ArticleObject article = write(WriteArticleActivity.class, new Intent(), "share me");
        final ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("articleId", article.getId())).setup().get();
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail
                .findViewById(R.id.listView)).getRefreshableView();
        Session.waitFor(() -> items(list) != null && items(list).getCount() >= 3);

        share(detail, "微博");
        Session.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's last status is the article text followed by a space and a link; fetching
        // that link shows the shared page holds the article.
        String link = StandInServer.lastWeiboStatus().substring("share me ".length());
        assertTrue(new String(new java.net.URL(link).openStream().readAllBytes(), "UTF-8").contains("share me"));

        share(detail, "短信");
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("share me", sms.getStringExtra("sms_body"));

        share(detail, "邮箱");
        // The mail intent arrives wrapped in the started intent's EXTRA_INTENT, so it is unpacked
        // before checking.
        Intent mail = (Intent) shadowOf(detail).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("share me", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void topicsListTheArticlesOfTheTopicTypeAndOpenTheirDetail() throws Exception {
        UserSimple editor = Session.login("topic editor");
        // Type 101 is posted straight through HttpUtil rather than the writer screen, so the
        // topics list has an article of that type to show.
        MessagesTest.call(h -> HttpUtil.post(RuntimeEnvironment.getApplication(), "http://api.example:2100/api/v1/users/"
                + editor.getUid() + "/articles", null,
                "{\"Type\":101,\"Title\":\"hot topic\",\"Content\":\"topic body\"}", h));
        final TopicsActivity topics = Robolectric.buildActivity(TopicsActivity.class).setup()
                .get();
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) topics
                .findViewById(R.id.listView)).getRefreshableView();
        Session.waitFor(() -> items(list).getCount() > 0);
        ArticleObject topic = (ArticleObject) items(list).getItem(0);
        assertEquals("hot topic", topic.getTitle());

        // Position 1, not 0, because the list has a header view: items() strips it, but the click
        // position counts it.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(topic.getId(), open.getIntExtra("articleId", 0));
    }

    @Test
    public void theTextEditorTakesTheCircleTextAndHandsBackTheTrimmedEdit() {
        // Passed as a CharSequence so the extra keeps its spanned type, the way the circle screen
        // hands its text over.
        SpannableString summary = new SpannableString("old summary");
        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class,
                new Intent().putExtra("title", (CharSequence) "简介").putExtra("content",
                        (CharSequence) summary)).setup().get();
        EditText content = (EditText) editor.findViewById(R.id.content);
        assertEquals("old summary", content.getText().toString());
        content.setText("  new summary ");
        editor.onTitleBarClick(1, 0);
        // The leading and trailing spaces typed above are trimmed before the text is handed back.
        assertEquals("new summary", shadowOf(editor).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void theGalleryListsItsFoldersAndReturnsACameraPhoto() throws Exception {
        // The gallery only scans storage and allows the camera when external storage reports
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final GalleryFragmentActivity gallery = Robolectric.buildActivity(
                GalleryFragmentActivity.class, new Intent().putExtra("SelectCount", 2)).setup()
                .get();
        final GridView grid = (GridView) gallery.findViewById(R.id.gridview);
        Session.waitFor(() -> grid.getAdapter() != null);
        // The first grid cell is the CAMERA marker, not a picture.
        assertEquals("CAMERA", grid.getAdapter().getItem(0));

        gallery.findViewById(R.id.tv_choose_dir).performClick();
        ListView dirs = null;
        // The folder list sits in a separate window rather than the activity's view tree, so it is
        // found by searching every view the window manager holds.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(gallery.getWindowManager()))
                .getViews())
            if (window.findViewById(R.id.id_list_dir) != null)
                dirs = (ListView) window.findViewById(R.id.id_list_dir);
        assertEquals("所有图片", ((ImageFloder) dirs.getAdapter().getItem(0)).getName());

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // An empty file is created at the output path so the photo exists when the result is
        // delivered.
        new FileOutputStream(path).close();
        // Data is null because the photo is written to EXTRA_OUTPUT; the screen has to work from
        // the path it chose itself.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(gallery.isFinishing());
        // Even with SelectCount 2, the camera photo alone is returned at once, as a one-element
        // list.
        assertEquals(Arrays.asList(path), shadowOf(gallery).getResultIntent()
                .getStringArrayListExtra("SelectImages"));
    }
}
