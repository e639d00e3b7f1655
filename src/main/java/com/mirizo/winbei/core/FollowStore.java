/*
 * Rewrites the follow flag of matching authors in every cached article category, and saves back
 * only the categories it changed. Items in a cache that are not ArticleObject are passed over.
 */
package com.mirizo.winbei.core;

import android.content.Context;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.UserSimple;

import java.util.ArrayList;

/**
 * Carries a changed follow state into the cached articles, so lists read back later show it.
 */
public class FollowStore {

    /**
     * Marks the author uid as followed or not in every cached article written by that user.
     */
    public static void saveFollowState(Context context, int uid, boolean followed) {
        for (int category : ArticleCache.categories(context)) {
            ArrayList<Object> articles = ArticleCache.getArticles(context, category);
            boolean changed = false;
            // Authors are changed in place on the objects read from the cache, so the list handed
            // to save already holds the new state.
            for (Object item : articles) {
                if (item instanceof ArticleObject) {
                    UserSimple author = ((ArticleObject) item).getAuthor();
                    if (author != null && author.getUid() == uid) {
                        author.setFollowed(followed);
                        changed = true;
                    }
                }
            }
            // A category with no matching author is not written back.
            if (changed) {
                ArticleCache.save(context, category, articles);
            }
        }
    }
}
