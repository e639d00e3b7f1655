/*
 * Lists users under the hall-of-fame title, with fixed trailing query values 0, 1 and 5. Refresh
 * passes 0 as the first argument at offset 0; load more passes 1 with offset users.size() + 1. No
 * empty view is supplied.
 */
package com.mirizo.winbei.view;

import android.view.View;

import com.mirizo.winbei.R;

public class HallOfFameActivity extends UserActivity {
    @Override
    protected String getTitleText() {
        return getString(R.string.hall_of_fame);
    }

    @Override
    public void onRefresh() {
        userService.getUserList(0, 0, 0,
                0, 1, 5, callback);
    }

    @Override
    public void onLoadMore() {
        int offset = users.size() + 1;
        userService.getUserList(1, offset, 0,
                0, 1, 5, callback);
    }

    @Override
    public View getEmptyView() {
        return null;
    }
}
