/*
 * Searches users by name and shows the matches in a paged pull-to-refresh list. refreshData
 * empties the result list and asks for the first page, and loadMoreData asks for the page that
 * starts after the rows already held. Each request is an AsyncHttpGet run by RequestExecutor and
 * kept in the inherited requests collection, with a callback that carries the request type.
 * appendResults adds a parsed page to the list the adapter shows and decides whether load-more
 * stays available. Tapping a row opens that user's profile.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.Adapter.FindPeopleAdapter;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.parser.UserSearchRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QuickSearchActivity extends PullRefreshActivity implements View.OnClickListener {

    /**
     * The adapter is given this same list, so rows added here or cleared in refreshData are what
     * the list view shows; it must exist before cancelRequests builds the adapter.
     */
    ArrayList<LinkedHashMap<String, UserSimple>> results;
    FindPeopleAdapter resultAdapter;
    QuickSearchMessageHandler searchLoader = null;
    TextWatcher searchWatcher = new UserSearchWatcher(this);
    private EditText searchInput;
    private TextView cancelView;
    ImageView deleteView;

    /**
     * pageFlag is 0 for a first page and 1 for a following page; position is the start index. With
     * 10 rows held and pageSize 10, loadMoreData sends pageflag 1, pos 11 and reqnum 10.
     */
    private List<RequestParameter> buildSearchParams(int pageFlag, int position) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("reqbyuser", String.valueOf(this.getCurrentUserId())));
        params.add(new RequestParameter("name", searchInput.getText().toString()));
        params.add(new RequestParameter("pageflag", String.valueOf(pageFlag)));
        params.add(new RequestParameter("pos", String.valueOf(position)));
        params.add(new RequestParameter("reqnum", String.valueOf(pageSize)));
        return params;
    }

    //when first enter the activity
    private void cancelRequests() {
        // Needs results from onCreate and listView from initListView, which is why onCreate calls
        // it after both.
        resultAdapter = new FindPeopleAdapter(this, results);
        listView.setAdapter(this.resultAdapter);
    }

    void appendResults(Object obj) {
        // obj must be a list of row maps; any other type throws ClassCastException here.
        ArrayList<LinkedHashMap<String, UserSimple>> resultList = (ArrayList<LinkedHashMap<String, UserSimple>>) obj;
        results.addAll(resultList);

        // A full page suggests more may exist. With pageSize 10, a page of 10 keeps load-more on,
        // and a page of 7 turns it off.
        if (resultList.size() >= pageSize) {
            updateMoreState(true);
            setPageLoaded(true, 1);
        } else {
            updateMoreState(false);
            setPageLoaded(false, 1);
        }
    }

    private void sendSearchRequest(List<RequestParameter> args, int requestType) {
        AsyncHttpGet request = new AsyncHttpGet(new UserSearchRequest(),
                "http://www.service.example:2100/api/v1/users/search/name", args,
                new QuickSearchRequestCallback(this, requestType));
        RequestExecutor.getInstance().execute(request);
        // Each sent request is kept in the inherited requests collection along with earlier ones.
        requests.add(request);
    }

    @Override
    public void refreshData() {
        // The list is emptied and the adapter told before the new request goes out, so old rows
        // vanish at once instead of staying until the reply arrives.
        results.clear();
        resultAdapter.notifyDataSetChanged();
        this.sendSearchRequest(this.buildSearchParams(0, 0), 0);
    }

    @Override
    public void loadMoreData() {
        // The start index is one past the current row count, so it is 1 when the list is empty.
        this.sendSearchRequest(this.buildSearchParams(1, results.size() + 1), 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvCancel:
                onBackPressed();
                break;
            case R.id.delete:
                // setText fires the registered searchWatcher just as typing does.
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);

        // Created before cancelRequests, which hands this list to the adapter.
        results = new ArrayList<LinkedHashMap<String, UserSimple>>();
        this.searchLoader = new QuickSearchMessageHandler(this);

        searchInput = (EditText) findViewById(R.id.search);
        // The watcher is attached after searchLoader is created, so the handler already exists
        // when the text first changes.
        searchInput.addTextChangedListener(this.searchWatcher);
        searchInput.setHint(R.string.user_search);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this);
        deleteView = (ImageView) findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        this.initListView();
        this.cancelRequests();

        // Refresh and load-more start off; pageSize is set to 10 before any user search can build
        // parameters.
        this.updateRefreshState(false);
        this.updateMoreState(false);
        this.setPageLoaded(false, 1);
        this.pageSize = 10;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinkedHashMap<String, UserSimple> row = (LinkedHashMap<String, UserSimple>) parent
                .getItemAtPosition(position);
        // Rows are keyed "UserSimple"; a row without that key gives null, which is passed on as
        // the extra.
        UserSimple simpleUser = row.get("UserSimple");

        Intent userDetailIntent = new Intent(this, UserProfileInfoActivity.class);
        userDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle data = new Bundle();
        data.putSerializable("UserSimple", simpleUser);
        userDetailIntent.putExtras(data);
        startActivity(userDetailIntent);
    }

}
