/*
 * Decodes the initial stock list reply as UTF-8 and stores its Market value on the activity. It
 * then hands the same JSON to StockSearchCallback.showStocks to build the list.
 */
package com.mirizo.winbei.view;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The stock list shown when the picker opens, {"Market":m,"Data":[{prod_code,prod_name}]}: it
 * fills the list, and its market is the one searches use.
 */
class StockListResponseHandler extends AsyncHttpResponseHandler {
    final StockSelectActivity activity;

    StockListResponseHandler(StockSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        try {
            String json = new String(body, "UTF-8");
            // optString does not throw when Market is absent. The market is set before showStocks
            // runs, so a later parse failure still keeps it.
            activity.market = new org.json.JSONObject(json).optString("Market");
            StockSearchCallback.showStocks(activity, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request leaves both the market and the list unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
    }
}
