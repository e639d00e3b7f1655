/*
 * Tests the on-disk article cache against a Robolectric application context. Articles are built
 * from JSON and saved under a category number, then read back either as a list or one at a time by
 * id. A later save with an id already in a category replaces the earlier copy. A follow flag saved
 * for an author must then show in every cached article by that author, whatever its category.
 */
package com.mirizo.winbei.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.mirizo.winbei.object.ArticleObject;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Articles kept on disk per category, replaced by id, and the follow state carried into them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleCacheTest {

    /**
     * Only Id, CommentsCount and the nested Author's Id and IsIdol are set, so each test controls
     * exactly the fields it checks.
     */
    private static ArticleObject article(int id, int authorId, int comments) throws Exception {
        return new ObjectMapper().readValue("{\"Id\":" + id + ",\"CommentsCount\":" + comments
                + ",\"Author\":{\"Id\":" + authorId + ",\"IsIdol\":false}}", ArticleObject.class);
    }

    @Test
    public void savedArticlesComeBackByCategoryAndIdAndReplaceTheirOldCopy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty category gives null here, not an empty list.
        assertNull(ArticleCache.getArticles(context, 1));

        ArticleCache.saveArticle(context, 1, article(5, 20, 0));
        ArticleCache.saveArticle(context, 1, article(6, 21, 0));
        // Id 5 is saved again with 3 comments, so the list still holds two articles and load
        // returns the newer copy with its count of 3.
        ArticleCache.saveArticle(context, 1, article(5, 20, 3));

        ArrayList<Object> cached = ArticleCache.getArticles(context, 1);
        assertEquals(2, cached.size());
        assertEquals(3, ((ArticleObject) ArticleCache.load(context, 1, 5)).getCommentsCount());
        // Ids and categories with nothing saved give null from both lookups.
        assertNull(ArticleCache.load(context, 1, 7));
        assertNull(ArticleCache.getArticles(context, 11));
    }

    @Test
    public void followStateReachesEveryCachedArticleOfThatAuthor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArticleCache.saveArticle(context, 1, article(5, 20, 0));
        ArticleCache.saveArticle(context, 12, article(8, 20, 0));
        ArticleCache.saveArticle(context, 12, article(9, 21, 0));

        // Author 20 wrote article 5 in category 1 and article 8 in category 12, so both must flip
        // to followed. Article 9, by author 21, keeps its false flag.
        FollowStore.saveFollowState(context, 20, true);

        assertTrue(((ArticleObject) ArticleCache.load(context, 1, 5)).getAuthor().isFollowed());
        assertTrue(((ArticleObject) ArticleCache.load(context, 12, 8)).getAuthor().isFollowed());
        assertFalse(((ArticleObject) ArticleCache.load(context, 12, 9)).getAuthor().isFollowed());
    }
}
