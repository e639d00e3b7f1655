/*
 * Reply handler for a recommend request made from UserCenterActivity's article list. It changes
 * the article object in memory and draws the list again through the activity's adapter.
 */
package com.mirizo.winbei.view;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.ArticleObject;

import cz.msebera.android.httpclient.Header;

/**
 * A recommendation from the user centre's article list went through: the article counts it once.
 */
class ArticleRecommendCallback extends TextHttpResponseHandler {
    final UserCenterActivity activity;
    private final ArticleObject article;

    ArticleRecommendCallback(UserCenterActivity activity, ArticleObject article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // The flag check stops a repeated success from counting twice. An article that is already
        // recommended with a count of 5 stays at 5.
        if (!article.getIsRecomment()) {
            article.setIsRecomment(true);
            article.setRecommentCount(article.getRecommentCount() + 1);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Failure is ignored, and the article stays unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
    }
}
