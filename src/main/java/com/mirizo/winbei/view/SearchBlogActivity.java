/*
 * Searches blog posts by keyword and shows the matches in a paged pull-to-refresh list.
 * refreshData empties the results and requests the first page, and loadMoreData requests the page
 * that starts after the rows already held. Each request is an AsyncHttpGet run through
 * RequestExecutor, kept in the inherited requests collection and given a callback that carries the
 * request type. appendResults adds a parsed page to the list the adapter shows and decides whether
 * load-more stays on. Tapping a row opens the blog detail screen with that post's id.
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
import com.mirizo.winbei.Adapter.BlogListAdapter3;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.SearchBlogObject;
import com.mirizo.winbei.parser.SearchBlogListParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchBlogActivity extends PullRefreshActivity implements View.OnClickListener {

    /**
     * Shared by reference with the adapter; appendResults and refreshData change it and the
     * adapter reads it.
     */
    ArrayList<LinkedHashMap<String, SearchBlogObject>> results;
    BlogListAdapter3 resultAdapter;
    SearchBlogMessageHandler searchLoader = null;
    TextWatcher searchWatcher = new BlogSearchWatcher(this);
    private EditText searchInput;
    private TextView cancelView;
    ImageView deleteView;

    /**
     * Like the user search, but sends the text as "keyword" and adds orderby 2. With 10 rows held,
     * a load-more sends pageflag 1, pos 11 and reqnum 10.
     */
    private List<RequestParameter> buildSearchParams(int pageFlag, int position) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("reqbyuser", String.valueOf(this.getCurrentUserId())));
        params.add(new RequestParameter("keyword", searchInput.getText().toString()));
        params.add(new RequestParameter("pageflag", String.valueOf(pageFlag)));
        params.add(new RequestParameter("pos", String.valueOf(position)));
        params.add(new RequestParameter("reqnum", String.valueOf(pageSize)));
        params.add(new RequestParameter("orderby", String.valueOf(2)));
        return params;
    }

    /**
     * Needs results from onCreate and listView from initListView, so onCreate calls it after both.
     */
    private void cancelRequests() {
        resultAdapter = new BlogListAdapter3(this, results);
        listView.setAdapter(this.resultAdapter);
    }

    void appendResults(Object obj) {
        // obj must be a list of row maps, or this cast throws ClassCastException.
        ArrayList<LinkedHashMap<String, SearchBlogObject>> resultList = (ArrayList<LinkedHashMap<String, SearchBlogObject>>) obj;
        results.addAll(resultList);

        // A full page keeps load-more on: with pageSize 10, 10 rows enable it and 4 rows disable
        // it.
        if (resultList.size() >= pageSize) {
            updateMoreState(true);
            setPageLoaded(true, 1);
        } else {
            updateMoreState(false);
            setPageLoaded(false, 1);
        }
    }

    private void sendSearchRequest(List<RequestParameter> args, int requestType) {
        AsyncHttpGet request = new AsyncHttpGet(new SearchBlogListParser(),
                "http://www.service.example:2100/api/v1/search/articles", args,
                new SearchBlogRequestCallback(this, requestType));
        RequestExecutor.getInstance().execute(request);
        // The request joins the inherited requests collection.
        requests.add(request);
    }

    @Override
    public void refreshData() {
        // Empties the shared list before the first-page request is sent.
        results.clear();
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
                // setText fires searchWatcher just as typing does.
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

        results = new ArrayList<LinkedHashMap<String, SearchBlogObject>>();
        // Created before the text watcher is attached below.
        this.searchLoader = new SearchBlogMessageHandler(this);

        searchInput = (EditText) findViewById(R.id.search);
        searchInput.addTextChangedListener(this.searchWatcher);
        searchInput.setHint(R.string.blog_search);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this);
        deleteView = (ImageView) findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        this.initListView();
        this.cancelRequests();

        // Refresh and load-more start off, and pageSize is set to 10 before any search can read
        // it.
        this.updateRefreshState(false);
        this.updateMoreState(false);
        this.setPageLoaded(false, 1);
        this.pageSize = 10;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is a map keyed "SearchBlogObject". A missing key gives null, and then
        // searchBlog.getId() throws.
        LinkedHashMap<String, SearchBlogObject> row = (LinkedHashMap<String, SearchBlogObject>) parent
                .getItemAtPosition(position);
        SearchBlogObject searchBlog = row.get("SearchBlogObject");
        Intent blogDetailIntent = new Intent(this, BlogDetailActivity.class);
        // The post id is the only data sent to the detail screen.
        blogDetailIntent.putExtra("blogId", searchBlog.getId());
        this.startActivity(blogDetailIntent);
        this.overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

}
