/*
 * Fills a TransactionDetailFragment's items from a BalanceOfPaymentsListObject reply. Either
 * outcome first ends the pull-to-refresh and shows the list. On success it clears the items for a
 * first page, appends the reply's entries and redraws. A failure keeps the old items.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.BalanceOfPaymentsListObject;

import cz.msebera.android.httpclient.Header;

/**
 * 收支明细: 第一页(pageflag=0)替换, 之后追加
 */
class TransactionDetailResponseHandler extends JsonReplyHandler<BalanceOfPaymentsListObject> {

    private final TransactionDetailFragment fragment;

    TransactionDetailResponseHandler(TransactionDetailFragment fragment) {
        super(BalanceOfPaymentsListObject.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            BalanceOfPaymentsListObject result) {
        fragment.listView.onRefreshComplete();
        fragment.listHelper.showContent();
        // A first page is recognised by the text "pageflag=0" anywhere in the request URI; a null
        // URI becomes "null" and is handled as a later page.
        if (String.valueOf(getRequestURI()).contains("pageflag=0")) fragment.items.clear();
        if (result != null && result.getBopList() != null) fragment.items.addAll(result.getBopList());
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            BalanceOfPaymentsListObject result) {
        fragment.listView.onRefreshComplete();
        fragment.listHelper.showContent();
    }
}
