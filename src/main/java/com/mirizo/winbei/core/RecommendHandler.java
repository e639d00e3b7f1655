/*
 * Updates an article row locally once the server accepts its recommendation: the article is marked
 * recommended, its count goes up by one, and the adapter redraws. A failed request changes
 * nothing.
 */
package com.mirizo.winbei.core;

import android.widget.BaseAdapter;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.ArticleObject;

import cz.msebera.android.httpclient.Header;

/**
 * A recommendation from an article list went through: the row counts one more.
 */
public class RecommendHandler extends TextHttpResponseHandler {
    private final ArticleObject article;
    private final BaseAdapter adapter;

    public RecommendHandler(ArticleObject article, BaseAdapter adapter) {
        this.article = article;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        article.setIsRecomment(true);
        // The count is raised locally and is not read from the reply, so a count of 7 shows 8.
        article.setRecommentCount(article.getRecommentCount() + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
    }
}
