package com.mirizo.winbei.view;

import android.view.View;
import android.widget.TextView;

import com.mirizo.winbei.R;

/**
 * 赢贝认证用户
 */
public class CertifiedUsersActivity extends UserActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.top_certified_user);
    }

    @Override
    public void onRefresh() {
        // Refresh passes 0 as the first argument; load more passes 1 with an offset.
        userService.fetchUsers(0, 0, 0, 5, 0, 0, callback);
    }

    @Override
    public void onLoadMore() {
        // One past the number of users already loaded; with 20 shown, max is 21.
        int max = users.size() + 1;
        userService.fetchUsers(1, max, 0, 5, 0, 0, callback);
    }

    @Override
    public View getEmptyView() {
        // Shown when the certified-user list is empty.
        TextView emptyView = (TextView) getLayoutInflater().inflate(
                R.layout.view_empty_prompt, null);
        emptyView.setText("恭喜您，您已关注了所有赢贝认证会员！");
        return emptyView;
    }

}
