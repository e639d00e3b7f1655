package com.mirizo.winbei.fragment;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.BalanceOfPaymentsListObject;

import org.codehaus.jackson.map.ObjectMapper;

import cz.msebera.android.httpclient.Header;

/**
 * 收支明细: 第一页(pageflag=0)替换, 之后追加
 */
class TransactionDetailResponseHandler extends BaseJsonHttpResponseHandler<BalanceOfPaymentsListObject> {

    private final TransactionDetailFragment fragment;

    TransactionDetailResponseHandler(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected BalanceOfPaymentsListObject parseResponse(String body, boolean isFailure)
            throws Throwable {
        if (isFailure) return null;
        return new ObjectMapper().readValue(body, BalanceOfPaymentsListObject.class);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            BalanceOfPaymentsListObject result) {
        fragment.listView.onRefreshComplete();
        fragment.listHelper.showContent();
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
