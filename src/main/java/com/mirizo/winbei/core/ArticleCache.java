/*
 * Keeps serialized lists of articles in files named "<category>.dat" under an "articles" folder in
 * the app's files directory. Every method is static and synchronized on the class. saveArticle's
 * read, update and write therefore cannot interleave with another thread's read or write of the
 * same list. Items are kept as plain Objects, so a list may hold other types. Lookups by id only
 * match ArticleObject entries.
 */
package com.mirizo.winbei.core;

import android.content.Context;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.util.ObjectFileUtil;
import com.mirizo.winbei.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Article lists kept on disk between runs, one file per category: 1 holds the articles opened in
 * detail, 11 to 14 the pages of the main tab, and screens use their own list types.
 */
public class ArticleCache {

    /**
     * The cached list of the category, or null when nothing is stored for it.
     */
    public static synchronized ArrayList<Object> getArticles(Context context, int category) {
        return ObjectFileUtil.readObject(file(context, category).getPath());
    }

    /**
     * The cached article of the category with this id, or null.
     */
    public static synchronized Object load(Context context, int category, int articleId) {
        // A missing list gives -1 from indexOf, so this returns null without a separate null
        // check.
        ArrayList<Object> articles = getArticles(context, category);
        int index = indexOf(articles, articleId);
        return index < 0 ? null : articles.get(index);
    }

    /**
     * Stores the article in the category, in place of the cached one with the same id or at the
     * front when there is none.
     */
    public static synchronized void saveArticle(Context context, int category, ArticleObject article) {
        ArrayList<Object> articles = getArticles(context, category);
        if (articles == null) {
            articles = new ArrayList<Object>();
        }
        // Worked case: a list with ids [5, 3] and an article with id 7 becomes [7, 5, 3]. Saving
        // id 3 instead replaces the second entry and keeps the order.
        int index = indexOf(articles, article.getId());
        if (index < 0) {
            articles.add(0, article);
        } else {
            articles.set(index, article);
        }
        save(context, category, articles);
    }

    /** The categories that have a stored list. */
    static synchronized ArrayList<Integer> categories(Context context) {
        ArrayList<Integer> categories = new ArrayList<Integer>();
        String[] names = dir(context).list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".dat")) {
                    // Strips the four-character ".dat" suffix, so "12.dat" gives category 12.
                    // Other files in the folder are skipped.
                    categories.add(Integer.valueOf(name.substring(0, name.length() - 4)));
                }
            }
        }
        return categories;
    }

    public static synchronized void save(Context context, int category, ArrayList<Object> articles) {
        try {
            // A write failure is only printed, so callers, including saveArticle, are not told the
            // list was not stored.
            ObjectFileUtil.saveObject(articles, file(context, category).getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int indexOf(ArrayList<Object> articles, int articleId) {
        if (articles != null) {
            for (int i = 0; i < articles.size(); i++) {
                Object item = articles.get(i);
                if (item instanceof ArticleObject && ((ArticleObject) item).getId() == articleId) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static File dir(Context context) {
        return new File(StorageUtils.getFilesDirPath(context), "articles");
    }

    private static File file(Context context, int category) {
        return new File(dir(context), category + ".dat");
    }
}
