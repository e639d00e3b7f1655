/*
 * Famous-user list: refresh passes 0 and 0 as the first two arguments, while load-more passes 1
 * and users.size() + 1, e.g. 21 after 20 users.
 */
package com.mirizo.winbei.view;

import android.view.View;

import com.mirizo.winbei.R;

public class FamousUsersActivity extends UserActivity {

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.top_famous_user);
	}
	
	@Override
	public void onRefresh() {
		userService.loadUsers(0,0,0,1,0,0, callback);
	}

	@Override
	public void onLoadMore() {
		int id = users.size() + 1;
		userService.loadUsers(1,id,0,1,0,0, callback);
	}
	
	@Override
	public View getEmptyView() {
		return null;
	}

}
