/*
 * Checks two rules the blog screens depend on. BlogCache must merge a single updated blog into the
 * saved file rather than replace the file. SmileyParser must turn every emoticon text in the app's
 * resources into an image span.
 */
package com.mirizo.winbei.blog;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.SmileyParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The rules the blog screens rest on: the blog cache file and the emoticon texts.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogRulesTest {

    /**
     * Builds a minimal blog: the summary derives from the id, and the favourite flag starts as the
     * string "false".
     */
    static BlogObject blog(String id, String postTime, UserSimple author) {
        BlogObject blog = new BlogObject();
        blog.setID(id);
        blog.setPostTime(postTime);
        blog.setSummary("blog " + id);
        blog.setAuthor(author);
        blog.setIsFavorite("false");
        return blog;
    }

    @Test
    public void updatingOneCachedBlogKeepsTheOthersInTheFile() {
        WeiquanApp app = (WeiquanApp) RuntimeEnvironment.getApplication();
        UserSimple me = new UserSimple();
        me.setUid(7);
        me.setIsLogin(1);
        // A logged-in user is loaded before the cache is saved or read.
        app.loadLoginUser(me);
        // BlogCache.blogs is the static in-memory map, so it is cleared before each step to make
        // the file the only source.
        BlogCache.blogs.clear();
        ArrayList<BlogObject> page = new ArrayList<BlogObject>();
        page.add(blog("1", "20150307T140512000UTC +0000", me));
        page.add(blog("2", "20150308T140512000UTC +0000", me));
        // Saves a page of two blogs, ids "1" and "2", to the file.
        BlogCache.saveBlogs(app, page);

        // A new run starts with an empty memory cache and only the file.
        BlogCache.blogs.clear();
        BlogObject changed = blog("1", "20150307T140512000UTC +0000", me);
        changed.setIsFavorite("true");
        // The memory map is empty here, so the update must read the file and merge into it.
        // Writing only the changed blog would leave one entry and fail the size check.
        BlogCache.updateBlog(app, changed);

        // Cleared once more so getBlogs has to read the merged file back.
        BlogCache.blogs.clear();
        LinkedHashMap<String, BlogObject> saved = BlogCache.getBlogs(app);
        assertEquals(2, saved.size());
        assertEquals("true", saved.get("1").getIsFavorite());
    }

    @Test
    public void everyOneOfThe48EmoticonTextsBecomesAnImage() {
        String[] texts = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.smile_texts);
        StringBuilder all = new StringBuilder();
        // The texts are joined with no separators, so the parser must find each one inside a
        // continuous run.
        for (String text : texts)
            all.append(text);
        Spanned shown = (Spanned) new SmileyParser(RuntimeEnvironment.getApplication())
                .replaceWithEmojis(all);
        // Expects one ImageSpan per text, so the smile_texts array must hold 48 entries.
        assertEquals(48, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }
}
