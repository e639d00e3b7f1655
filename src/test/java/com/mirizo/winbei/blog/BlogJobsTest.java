package com.mirizo.winbei.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.imageviewzoom.ImageViewTouch;
import com.mirizo.winbei.object.SearchBlogObject;
import com.mirizo.winbei.view.BlogDetailActivity;
import com.mirizo.winbei.view.CommentActivity;
import com.mirizo.winbei.view.ImageViewActivity;
import com.mirizo.winbei.view.MainActivity;
import com.mirizo.winbei.view.MyCommentActivity;
import com.mirizo.winbei.view.MyBlogActivity;
import com.mirizo.winbei.view.MyFavoritesActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;
import com.mirizo.winbei.view.RankingBlogActivity;
import com.mirizo.winbei.view.SearchBlogActivity;
import com.mirizo.winbei.view.WriteBlogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The blog screens (older generation) against stubs/server: writing, ranking, my blogs, detail,
 * comment and favorite.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogJobsTest {

    /** Publishes through WriteBlogActivity as BaseMainActivity's publish button starts it. */
    static void publish(String text) throws Exception {
        final WriteBlogActivity write = Robolectric.buildActivity(WriteBlogActivity.class,
                new Intent().putExtra("publishType", "publish")).setup().get();
        ((EditText) write.findViewById(R.id.write_blog_content)).setText(text);
        write.findViewById(R.id.write_blog_publish).performClick();
        Session.waitFor(() -> write.isFinishing());
    }

    /** The list's own adapter, without the pull-to-refresh header and footer. */
    static ListAdapter items(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter)
                .getWrappedAdapter() : adapter;
    }

    static List<BlogObject> blogs(Activity activity) {
        ListAdapter adapter = items(activity);
        List<BlogObject> blogs = new ArrayList<BlogObject>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof BlogObject)
                blogs.add((BlogObject) adapter.getItem(i));
        return blogs;
    }

    static boolean shows(Activity activity, String text) {
        for (BlogObject blog : blogs(activity))
            if (text.equals(blog.getSummary()))
                return true;
        return false;
    }

    @Test
    public void publishedBlogsShowInRankingAndPullingRefreshesTheFirstPage() throws Exception {
        Session.login("ranker");
        publish("ranking one");
        final RankingBlogActivity ranking = Robolectric.buildActivity(RankingBlogActivity.class)
                .setup().get();
        Session.waitFor(() -> shows(ranking, "ranking one"));

        publish("ranking two");
        ranking.onPullStart();
        Session.waitFor(() -> shows(ranking, "ranking two"));
        assertTrue(shows(ranking, "ranking one"));
    }

    @Test
    public void myBlogOpensItsDetailWhereACommentAndAFavoriteAreAdded() throws Exception {
        Session.login("commenter");
        publish("blog to comment");
        final MyBlogActivity mine = Robolectric.buildActivity(MyBlogActivity.class).setup().get();
        Session.waitFor(() -> shows(mine, "blog to comment"));

        ListView list = (ListView) mine.findViewById(R.id.listView);
        list.performItemClick(null, 1, 0);
        Application app = RuntimeEnvironment.getApplication();
        Intent open = shadowOf(app).getNextStartedActivity();
        final BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, open)
                .setup().get();
        Session.waitFor(() -> blogs(detail).size() > 0);

        detail.findViewById(R.id.btnComment).performClick();
        Intent commentIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), commentIntent.getComponent().getClassName());
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                commentIntent).setup().get();
        ((EditText) comment.findViewById(R.id.status_edit)).setText("nice blog");
        comment.onOptionsItemSelected(new RoboMenuItem(0));
        Session.waitFor(() -> comment.isFinishing());
        Intent result = shadowOf(comment).getResultIntent();
        BlogCommentsObject posted = (BlogCommentsObject) result
                .getSerializableExtra("BlogCommentsObject");
        assertEquals("nice blog", posted.getContent());

        shadowOf(detail).receiveResult(commentIntent, Activity.RESULT_OK, result);
        ListAdapter items = items(detail);
        boolean listed = false;
        for (int i = 0; i < items.getCount(); i++)
            listed |= items.getItem(i) instanceof BlogCommentsObject;
        assertTrue(listed);

        detail.findViewById(R.id.btnFavorite).performClick();
        Session.waitFor(() -> "true".equals(blogs(detail).get(0).getIsFavorite()));

        final MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class)
                .setup().get();
        final ListView commentList = (ListView) comments.findViewById(R.id.listView);
        Session.waitFor(() -> items(comments).getCount() > 0);
        View row = items(comments).getView(0, null, commentList);
        assertEquals("nice blog", ((TextView) row.findViewById(R.id.summary)).getText()
                .toString());
    }

    @Test
    public void aCameraImageIsUploadedBeforeTheBlogAndOpensInTheViewer() throws Exception {
        Session.login("photographer");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final WriteBlogActivity write = Robolectric.buildActivity(WriteBlogActivity.class,
                new Intent().putExtra("publishType", "publish")).setup().get();
        write.findViewById(R.id.write_blog_pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(write).getNextStartedActivity();
        FileOutputStream photo = new FileOutputStream(new File(
                Environment.getExternalStorageDirectory(), "tempImage.jpg"));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,
                90, photo);
        photo.close();
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ((EditText) write.findViewById(R.id.write_blog_content)).setText("blog with a photo");
        write.findViewById(R.id.write_blog_publish).performClick();
        Session.waitFor(() -> write.isFinishing());

        final MyBlogActivity mine = Robolectric.buildActivity(MyBlogActivity.class).setup().get();
        Session.waitFor(() -> shows(mine, "blog with a photo"));
        BlogObject blog = blogs(mine).get(0);
        assertEquals(1, blog.getImages().size());

        Intent view = new Intent().putExtra("Url", blog.getImages().get(0))
                .putStringArrayListExtra("Images", new ArrayList<String>(blog.getImages()));
        final ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, view)
                .setup().get();
        final ImageViewTouch image = findImage(viewer);
        Session.waitFor(() -> image.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }

    static ImageViewTouch findImage(View view) {
        if (view instanceof ImageViewTouch)
            return (ImageViewTouch) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageViewTouch found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    static ImageViewTouch findImage(Activity activity) {
        return findImage(activity.getWindow().getDecorView());
    }

    @Test
    public void searchingFindsABlogAndOpensIt() throws Exception {
        Session.login("searcher");
        publish("searchable words here");
        final SearchBlogActivity search = Robolectric.buildActivity(SearchBlogActivity.class)
                .setup().get();
        ((EditText) search.findViewById(R.id.search)).setText("searchable");
        Session.waitFor(() -> items(search).getCount() > 0);
        SearchBlogObject found = (SearchBlogObject) ((LinkedHashMap<?, ?>) items(search)
                .getItem(0)).get("SearchBlogObject");
        assertEquals("searchable words here", found.getSummary());

        ListView list = (ListView) search.findViewById(R.id.listView);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(found.getId(), open.getStringExtra("blogId"));
    }

    @Test
    public void aBlogFavouredFromAProfileMenuListsInMyFavouritesAndItsAuthorIsFollowed()
            throws Exception {
        UserSimple author = Session.login("profile author");
        publish("blog on a profile");
        final WeiquanApp app = (WeiquanApp) RuntimeEnvironment.getApplication();
        app.logoutAll();
        final UserSimple me = Session.login("profile reader");
        UserSimple uidOnly = new UserSimple();
        uidOnly.setUid(author.getUid());
        UserProfileInfoActivity profile = Robolectric.buildActivity(UserProfileInfoActivity.class,
                new Intent().putExtra("UserSimple", uidOnly)).setup().get();
        final ListView list = (ListView) profile.findViewById(R.id.listView);
        Session.waitFor(() -> list.getAdapter().getCount() > 2
                && list.getItemAtPosition(2) instanceof BlogObject);
        final BlogObject blog = (BlogObject) list.getItemAtPosition(2);

        list.getAdapter().getView(2, null, list).findViewById(R.id.moreAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Session.waitFor(() -> "true".equals(blog.getIsFavorite()));
        MyFavoritesActivity favourites = Robolectric.buildActivity(MyFavoritesActivity.class)
                .setup().get();
        Session.waitFor(() -> shows(favourites, "blog on a profile"));

        list.getAdapter().getView(2, null, list).findViewById(R.id.moreAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Session.waitFor(() -> app.getFriendApi().getFriends(me.getUid(), 0, 1, 20).size() == 1);
    }

    @Test
    public void theFriendsTimelineOfTheMainScreenShowsANewBlog() throws Exception {
        Session.login("timeline");
        publish("on my timeline");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.waitFor(() -> main.findViewById(R.id.listView) != null
                && shows(main, "on my timeline"));
    }
}
