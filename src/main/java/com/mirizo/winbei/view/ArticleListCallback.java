/*
 * Receives a page of articles for UserCenterActivity. Both outcomes end the pull-to-refresh and
 * switch the list loader to the content. On success the page is merged into the activity's
 * articles list and the current tab is drawn again.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of the user centre's articles.
 */
class ArticleListCallback extends PagedListCallback<ArticleObject> {
    final UserCenterActivity activity;

    ArticleListCallback(UserCenterActivity activity) {
        super(ArticleObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<ArticleObject> list) {
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
        // isFirstPage comes from PagedListCallback. The first page clears the list so that a
        // refresh replaces it, and later pages are appended. A null page adds nothing, but the tab
        // is still drawn again.
        if (isFirstPage())
            activity.articles.clear();
        if (list != null)
            activity.articles.addAll(list);
        activity.refreshCurrentTab();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<ArticleObject> list) {
        activity.listView.onRefreshComplete();
        activity.listLoader.showContent();
    }
}
