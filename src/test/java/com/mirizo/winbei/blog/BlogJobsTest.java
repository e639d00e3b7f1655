/*
 * Drives the blog screens end to end against the server that Session starts. Each test first logs
 * in a fresh user and publishes through WriteBlogActivity, then builds the listing or detail
 * screen under test. Replies arrive asynchronously, so every check is wrapped in Session.waitFor,
 * which keeps the main looper running. The helpers items, blogs, shows and find unwrap a screen's
 * ListView adapter into its BlogObject rows, and more opens a row's more-menu dialog. ListView
 * positions include a header, so a list position is often one more than the blog's index. Several
 * tests hold a row's BlogObject and wait for its fields to change in place.
 */
package com.mirizo.winbei.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.mirizo.winbei.fragment.DynamicFragment;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.imageviewzoom.ImageViewTouch;
import com.mirizo.winbei.object.SearchBlogObject;
import com.mirizo.winbei.view.AddFriendsActivity;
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
import org.robolectric.shadows.ShadowToast;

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
        // The write screen finishes only after publishing completes, so once this returns the blog
        // exists on the server before any listing screen loads.
        Session.waitFor(() -> write.isFinishing());
    }

    /** The list's own adapter, without the pull-to-refresh header and footer. */
    static ListAdapter items(Activity activity) {
        // A ListView with a header or footer returns a HeaderViewListAdapter. Unwrapping it makes
        // the positions start at the first item of the screen's own list.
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

    /**
     * Calling equals on the wanted text copes with blogs that have a null summary.
     */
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
        // A pull reloads the first page. The check that follows shows the reload adds the new blog
        // while the earlier one stays listed.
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
        // Position 1 skips the pull-to-refresh header and lands on this user's only blog. The
        // started intent is read from the application's shadow.
        list.performItemClick(null, 1, 0);
        Application app = RuntimeEnvironment.getApplication();
        Intent open = shadowOf(app).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so the detail screen is
        // built here from the recorded intent.
        final BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, open)
                .setup().get();
        Session.waitFor(() -> blogs(detail).size() > 0);

        detail.findViewById(R.id.btnComment).performClick();
        Intent commentIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), commentIntent.getComponent().getClassName());
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                commentIntent).setup().get();
        ((EditText) comment.findViewById(R.id.status_edit)).setText("nice blog");
        // Sends the comment through the screen's options-item handler with a menu item of id 0.
        comment.onOptionsItemSelected(new RoboMenuItem(0));
        Session.waitFor(() -> comment.isFinishing());
        // The comment screen returns the posted comment, serialized under "BlogCommentsObject", in
        // its result intent.
        Intent result = shadowOf(comment).getResultIntent();
        BlogCommentsObject posted = (BlogCommentsObject) result
                .getSerializableExtra("BlogCommentsObject");
        assertEquals("nice blog", posted.getContent());

        // The list is checked right after the result is delivered, with no waiting, so the detail
        // screen must add the comment within onActivityResult itself.
        shadowOf(detail).receiveResult(commentIntent, Activity.RESULT_OK, result);
        ListAdapter items = items(detail);
        boolean listed = false;
        for (int i = 0; i < items.getCount(); i++)
            listed |= items.getItem(i) instanceof BlogCommentsObject;
        assertTrue(listed);

        detail.findViewById(R.id.btnFavorite).performClick();
        // The favourite flag is the string "true" or "false", not a boolean.
        Session.waitFor(() -> "true".equals(blogs(detail).get(0).getIsFavorite()));

        final MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class)
                .setup().get();
        final ListView commentList = (ListView) comments.findViewById(R.id.listView);
        Session.waitFor(() -> items(comments).getCount() > 0);
        // Builds the first row of the comment list and checks that its summary view shows the
        // comment's text.
        View row = items(comments).getView(0, null, commentList);
        assertEquals("nice blog", ((TextView) row.findViewById(R.id.summary)).getText()
                .toString());
    }

    @Test
    public void aCameraImageIsUploadedBeforeTheBlogAndOpensInTheViewer() throws Exception {
        Session.login("photographer");
        // Storage is marked mounted before the write screen is built, since the photo file below
        // is written into the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final WriteBlogActivity write = Robolectric.buildActivity(WriteBlogActivity.class,
                new Intent().putExtra("publishType", "publish")).setup().get();
        write.findViewById(R.id.write_blog_pic).performClick();
        // Entry 1 of the picture dialog starts the camera intent. No camera runs, so the test
        // writes a 40x30 JPEG at quality 90 to tempImage.jpg itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(write).getNextStartedActivity();
        FileOutputStream photo = new FileOutputStream(new File(
                Environment.getExternalStorageDirectory(), "tempImage.jpg"));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,
                90, photo);
        photo.close();
        // The result intent is empty, so the picture must be read from the file just written, not
        // from the reply.
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ((EditText) write.findViewById(R.id.write_blog_content)).setText("blog with a photo");
        write.findViewById(R.id.write_blog_publish).performClick();
        Session.waitFor(() -> write.isFinishing());

        final MyBlogActivity mine = Robolectric.buildActivity(MyBlogActivity.class).setup().get();
        Session.waitFor(() -> shows(mine, "blog with a photo"));
        BlogObject blog = blogs(mine).get(0);
        // The one camera image was uploaded and is attached to the blog as a single image URL.
        assertEquals(1, blog.getImages().size());

        Intent view = new Intent().putExtra("Url", blog.getImages().get(0))
                .putStringArrayListExtra("Images", new ArrayList<String>(blog.getImages()));
        final ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, view)
                .setup().get();
        final ImageViewTouch image = findImage(viewer);
        // The viewer loads the image asynchronously, so the test waits until a drawable is set.
        Session.waitFor(() -> image.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a single tap.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling the looper for one second lets delayed tap handling run, after which the viewer
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }

    /**
     * Depth-first search of the view tree. It returns the first ImageViewTouch found, or null when
     * there is none.
     */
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
        // Typing alone starts the search, with no button pressed, so the test waits for results to
        // fill the list.
        Session.waitFor(() -> items(search).getCount() > 0);
        // The search adapter's items are LinkedHashMaps that hold the result under the key
        // "SearchBlogObject".
        SearchBlogObject found = (SearchBlogObject) ((LinkedHashMap<?, ?>) items(search)
                .getItem(0)).get("SearchBlogObject");
        assertEquals("searchable words here", found.getSummary());

        ListView list = (ListView) search.findViewById(R.id.listView);
        // getHeaderViewsCount() is the list position of the first result.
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
        // Only the uid is passed, so the profile screen must fetch the rest of the author itself.
        UserSimple uidOnly = new UserSimple();
        uidOnly.setUid(author.getUid());
        UserProfileInfoActivity profile = Robolectric.buildActivity(UserProfileInfoActivity.class,
                new Intent().putExtra("UserSimple", uidOnly)).setup().get();
        final ListView list = (ListView) profile.findViewById(R.id.listView);
        // The test expects the author's blog at list position 2 and waits until the row there is a
        // BlogObject.
        Session.waitFor(() -> list.getAdapter().getCount() > 2
                && list.getItemAtPosition(2) instanceof BlogObject);
        final BlogObject blog = (BlogObject) list.getItemAtPosition(2);

        // getView builds a fresh row for position 2. Clicking its more button opens a dialog, and
        // idling the looper lets the dialog show before entry 0, the favourite, is picked.
        list.getAdapter().getView(2, null, list).findViewById(R.id.moreAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The wait is on the same BlogObject the list holds, so the favourite change must be
        // written into that instance.
        Session.waitFor(() -> "true".equals(blog.getIsFavorite()));
        MyFavoritesActivity favourites = Robolectric.buildActivity(MyFavoritesActivity.class)
                .setup().get();
        Session.waitFor(() -> shows(favourites, "blog on a profile"));

        list.getAdapter().getView(2, null, list).findViewById(R.id.moreAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 1 follows the author. Success is checked against the reader's friend list on the
        // server, which must then hold exactly one entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Session.waitFor(() -> app.getFriendApi().getFriends(me.getUid(), 0, 1, 20).size() == 1);
        // the profile shows the follow too, before its activity goes away with this test
        Session.waitFor(() -> ShadowToast.showedToast("关注成功"));
    }

    @Test
    public void theFriendsTimelineOfTheMainScreenShowsANewBlog() throws Exception {
        Session.login("timeline");
        publish("on my timeline");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The timeline's list exists only once its fragment is attached, so it is checked for null
        // first.
        Session.waitFor(() -> main.findViewById(R.id.listView) != null
                && shows(main, "on my timeline"));
    }

    /**
     * Returns the first blog with that summary, or null. The ranking test compares its result by
     * identity to tell a replaced row object from the old one.
     */
    static BlogObject find(Activity activity, String summary) {
        for (BlogObject blog : blogs(activity))
            if (summary.equals(blog.getSummary()))
                return blog;
        return null;
    }

    /** Opens the more-menu of the blog's row and picks the given entry. */
    static void more(Activity activity, BlogObject blog, int entry) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The blog's index is used as a position in the unwrapped adapter, which on the ranking
        // screen holds only blogs.
        items(activity).getView(blogs(activity).indexOf(blog), null, list)
                .findViewById(R.id.moreAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    @Test
    public void aRankingRowsMoreMenuFavoursFollowsAndDeletesAndTheDetailsBlogReplacesIt()
            throws Exception {
        Session.login("ranked author");
        publish("ranked by another");
        final WeiquanApp app = (WeiquanApp) RuntimeEnvironment.getApplication();
        final UserSimple me = Session.login("ranking reader");
        publish("ranked mine");
        final RankingBlogActivity ranking = Robolectric.buildActivity(RankingBlogActivity.class)
                .setup().get();
        Session.waitFor(() -> shows(ranking, "ranked mine") && shows(ranking, "ranked by another"));
        final BlogObject other = find(ranking, "ranked by another");
        // Entry 0 toggles the favourite, so picking it twice turns the flag from "true" back to
        // "false". Entry 1 on another user's blog follows that user.
        more(ranking, other, 0);
        Session.waitFor(() -> "true".equals(other.getIsFavorite()));
        more(ranking, other, 0);
        Session.waitFor(() -> "false".equals(other.getIsFavorite()));
        more(ranking, other, 1);
        Session.waitFor(() -> app.getFriendApi().getFriends(me.getUid(), 0, 1, 20).size() == 1);

        // On the user's own blog, entry 1 opens a delete confirmation, which is accepted with the
        // neutral button.
        more(ranking, find(ranking, "ranked mine"), 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL)
                .performClick();
        Session.waitFor(() -> !shows(ranking, "ranked mine"));

        ListView list = (ListView) ranking.findViewById(R.id.listView);
        // The +1 skips the list header, so the click opens the detail of `other`.
        list.performItemClick(null, blogs(ranking).indexOf(other) + 1, 0);
        Intent open = shadowOf(ranking).getNextStartedActivity();
        final BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, open)
                .setup().get();
        Session.waitFor(() -> blogs(detail).size() > 0);
        // Going back returns the detail's blog under "blogObject". After the result arrives, the
        // ranking must hold that very instance in place of its old row object, as the identity
        // check shows.
        detail.onBackPressed();
        Intent result = shadowOf(detail).getResultIntent();
        final Object returned = result.getSerializableExtra("blogObject");
        shadowOf(ranking).receiveResult(open, Activity.RESULT_OK, result);
        Session.waitFor(() -> find(ranking, "ranked by another") == returned);

        ranking.onPullStart();
        // A pull reloads fresh objects, so the row is no longer the returned instance, and the
        // deleted blog stays gone.
        Session.waitFor(() -> find(ranking, "ranked by another") != returned);
        assertFalse(shows(ranking, "ranked mine"));
    }

    @Test
    public void timelineRowsOpenTheirScreensAndTheEndLoadsTheNextPageByPagetime()
            throws Exception {
        UserSimple me = Session.login("pager");
        // Eleven posts against a first page of ten, so "page post 0", the oldest, arrives only
        // when the next page is loaded.
        for (int i = 0; i < 11; i++)
            publish("page post " + i);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listView);
        Session.waitFor(() -> blogs(main).size() == 10);
        // The last adapter position is the footer, whose text must be the load-more label;
        // clicking it fetches the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("加载更多", ((TextView) footer.findViewById(R.id.pulldown_footer_text)).getText().toString());
        footer.performClick();
        Session.waitFor(() -> shows(main, "page post 0"));
        assertEquals(11, blogs(main).size());

        // List position 2 and unwrapped index 1 both land on blogs().get(0), the newest post. A
        // header and one non-blog row come before it.
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(blogs(main).get(0).getID(), open.getStringExtra("blogId"));
        items(main).getView(1, null, list).findViewById(R.id.userName).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(me.getUid(), ((UserSimple) open.getSerializableExtra("UserSimple")).getUid());

        BlogObject origin = find(main, "page post 5");
        // The forward button on the row of "page post 5" opens a forward write screen, which is
        // published with no text added.
        items(main).getView(blogs(main).indexOf(origin) + 1, null, list)
                .findViewById(R.id.forward_count_view).performClick();
        final WriteBlogActivity forward = Robolectric.buildActivity(WriteBlogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        forward.findViewById(R.id.write_blog_publish).performClick();
        Session.waitFor(() -> forward.isFinishing());
        DynamicFragment timeline = (DynamicFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DynamicFragment");
        timeline.onPullStart();
        // After the pull, the newest blog is the forward, marked by a forwarded-from id other than
        // "0". Its quoted-blog view opens the original blog's id.
        Session.waitFor(() -> !"0".equals(blogs(main).get(0).getForwardFromArticelId()));
        items(main).getView(1, null, list).findViewById(R.id.reStatusView).performClick();
        assertEquals(origin.getID(),
                shadowOf(main).getNextStartedActivity().getStringExtra("blogId"));

        // Menu item 0 of the main screen opens AddFriendsActivity.
        shadowOf(main).clickMenuItem(0);
        assertEquals(AddFriendsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
