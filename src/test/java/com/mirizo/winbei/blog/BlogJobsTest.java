package com.mirizo.winbei.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.view.BlogDetailActivity;
import com.mirizo.winbei.view.CommentActivity;
import com.mirizo.winbei.view.MyBlogActivity;
import com.mirizo.winbei.view.RankingBlogActivity;
import com.mirizo.winbei.view.WriteBlogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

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

    static List<BlogObject> blogs(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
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
        ListAdapter items = ((ListView) detail.findViewById(R.id.listView)).getAdapter();
        boolean listed = false;
        for (int i = 0; i < items.getCount(); i++)
            listed |= items.getItem(i) instanceof BlogCommentsObject;
        assertTrue(listed);

        detail.findViewById(R.id.btnFavorite).performClick();
        Session.waitFor(() -> "true".equals(blogs(detail).get(0).getIsFavorite()));
    }
}
