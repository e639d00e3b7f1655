/*
 * Reads one page of recommended users for the first-run screen and appends it to the shown list.
 */
package com.mirizo.winbei.view;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirizo.winbei.object.UserSimple;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of famous users ({"Data":[...]}) added to the first-run list.
 */
class FamousUserCallback extends AsyncHttpResponseHandler {
    final FirstFamousUserActivity activity;

    FamousUserCallback(FirstFamousUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // The refresh indicator ends on both paths, even when parsing fails below.
        activity.listView.onRefreshComplete();
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The body is decoded as UTF-8, and only its Data array is mapped to UserSimple; a
            // missing field or bad JSON throws into the catch.
            ArrayList<UserSimple> list = mapper.readValue(mapper.readTree(new String(body, "UTF-8")).get("Data"),
                    TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, UserSimple.class));
            // Pages are appended and never cleared here, so each successful load grows the list.
            activity.users.addAll(list);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A parse error is only printed, and the list stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        activity.listView.onRefreshComplete();
    }
}
