/*
 * Onboarding list of famous users with a Complete button, using its own layout and the
 * four-argument loadUsers; load-more passes users.size() + 1, e.g. 11 after 10 users.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirizo.winbei.R;

public class FirstFamousUserActivity extends UserActivity{
	com.loopj.android.http.AsyncHttpResponseHandler requestListener=new FamousUserCallback(this);
	private Button completeButton;

	@Override
	public void onRefresh() {
		userService.loadUsers(0, 0, 0, callback);
	}

	@Override
	public void onLoadMore() {
		int id = users.size() + 1;
		userService.loadUsers(1, id, 0, callback);
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.first_famous_user;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listHelper.init();
		completeButton=(Button) findViewById(R.id.btnComplete);
		completeButton.setOnClickListener(new CompleteClickListener(this));
	}
	
	/**
	 * Empty override, so nothing the base class does in initActionBar happens on this screen.
	 */
	@Override
	protected void initActionBar(){
		
	}
	
}
