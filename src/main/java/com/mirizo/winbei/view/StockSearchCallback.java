/*
 * Handles StockSelectActivity's search replies and holds the list builder shared with
 * StockListResponseHandler. showStocks parses the Data array with Jackson into HSStockObject
 * items. It then rebuilds both activity.stocks and the parallel resultMaps and sets a new two-line
 * SimpleAdapter. The two lists stay index-aligned, so the row at position n is stocks.get(n).
 */
package com.mirizo.winbei.view;

import android.widget.SimpleAdapter;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.HSStockObject;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Stocks found for the keyword ({"Data":[{prod_code,prod_name}]}) replace the listed ones.
 */
class StockSearchCallback extends TextHttpResponseHandler {
    final StockSelectActivity activity;

    StockSearchCallback(StockSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // The refresh is ended before parsing, so a parse exception cannot leave the list in its
        // refreshing state.
        activity.listView.onRefreshComplete();
        try {
            showStocks(activity, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.listView.onRefreshComplete();
    }

    /** Lists the reply's stocks by name and code. */
    static void showStocks(StockSelectActivity activity, String json) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // readTree followed by get picks out only the Data array; any other keys in the reply,
        // such as Market, are ignored here.
        List<HSStockObject> list = mapper.readValue(mapper.readTree(json).get("Data"),
                TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, HSStockObject.class));
        // The lists are cleared only after parsing has succeeded, so a malformed reply keeps the
        // previous stocks.
        activity.stocks.clear();
        activity.stocks.addAll(list);
        activity.resultMaps.clear();
        for (HSStockObject stock : list) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("prod_name", stock.getProdName());
            row.put("prod_code", stock.getProdCode());
            activity.resultMaps.add(row);
        }
        // A new adapter is set each time instead of notifying the old one. simple_list_item_2
        // shows prod_name in text1 and prod_code in text2, so each row is a name above its code.
        activity.listView.setAdapter(new SimpleAdapter(activity, activity.resultMaps,
                android.R.layout.simple_list_item_2, new String[] { "prod_name", "prod_code" },
                new int[] { android.R.id.text1, android.R.id.text2 }));
    }
}
