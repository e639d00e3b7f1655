/*
 * Turns the generic blog list into a ranking list by giving BlogListActivity the ranking endpoint,
 * a page size of 20 and parameter lists with orderby 4, which it sends through requestPage.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class RankingBlogActivity extends BlogListActivity {

    private List<RequestParameter> buildRankingParams(int pageFlag, int position) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("reqbyuser", String.valueOf(this.getCurrentUserId())));
        params.add(new RequestParameter("pageflag", String.valueOf(pageFlag)));
        params.add(new RequestParameter("pos", String.valueOf(position)));
        params.add(new RequestParameter("reqnum", String.valueOf(pageSize)));
        params.add(new RequestParameter("orderby", String.valueOf(4)));
        return params;
    }

    @Override
    protected void cancelRequests() {
        // Here this hook only sets the URL that requestPage uses.
        this.requestUrl = "http://www.service.example:2100/api/v1/articles/rankings";
    }

    @Override
    protected void initHeader() {
        pageSize = 20;
    }

    @Override
    protected void refreshData() {
        // A refresh starts from the first item. Type 1 marks a refresh and type 3 a load-more.
        requestPage(this.buildRankingParams(0, 0), 1);
    }

    @Override
    protected void loadMoreData() {
        // With no list yet the start index is 0; otherwise it is one past the count, so 20 rows
        // held gives 21.
        int startIndex = (blogList != null) ? (blogList.size() + 1) : 0;
        requestPage(this.buildRankingParams(1, startIndex), 3);
    }

}
