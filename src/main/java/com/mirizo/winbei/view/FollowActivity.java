/*
 * Lists the users the current user follows, through UserActivity's userService and callback.
 * Refresh passes 0 as the first argument from offset 0; load more passes 1 with offset
 * users.size() + 1, so 20 loaded users give offset 21. An empty list shows a prompt inviting the
 * user to meet new friends.
 */
package com.mirizo.winbei.view;

import android.view.View;
import android.widget.TextView;

import com.mirizo.winbei.R;

public class FollowActivity extends UserActivity {
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_follow);
    }

    @Override
    public void onRefresh() {
        userService.getFollowList(0, 0, 0, null, callback);
    }

    @Override
    public void onLoadMore() {
        int offset = users.size() + 1;
        userService.getFollowList(1, offset, 0, null, callback);
    }

    @Override
    public View getEmptyView() {
        final TextView promptView = (TextView) getLayoutInflater().inflate(R.layout.view_empty_prompt, null);
        promptView.setText("您还没有关注好友，赶快去认识新朋友吧~");
        return promptView;
    }
}
