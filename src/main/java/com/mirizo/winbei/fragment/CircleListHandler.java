/*
 * Receives circle list replies for CirclePlazaFragment and writes straight into its fields. It
 * ends the refresh animation, hides the loading view, and replaces or extends circles before
 * redrawing the adapter. A failure only ends the refresh and loading state and leaves circles as
 * they were.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.view.DataListHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 圈子列表(广场/我的圈子): 第一页(pageflag=0)替换, 之后追加
 */
class CircleListHandler extends DataListHandler<CircleObject> {

    private final CirclePlazaFragment fragment;

    CircleListHandler(CirclePlazaFragment fragment) {
        super(CircleObject.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            ArrayList<CircleObject> list) {
        fragment.listView.onRefreshComplete();
        fragment.listHelper.showContent();
        // String.valueOf turns a missing URI into "null", which never matches, so that reply is
        // appended.
        if (String.valueOf(getRequestURI()).contains("pageflag=0")) fragment.circles.clear();
        if (list != null) fragment.circles.addAll(list);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleObject> list) {
        fragment.listView.onRefreshComplete();
        fragment.listHelper.showContent();
    }
}
