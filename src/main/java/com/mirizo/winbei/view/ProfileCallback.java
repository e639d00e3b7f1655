package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class ProfileCallback implements RequestCallback {

	final UserProfileInfoActivity activity;
	
	ProfileCallback(UserProfileInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Exception e) {
		e.printStackTrace();
		// what 5 ends the refresh, so the screen stops showing that it loads.
		UserProfileInfoActivity.refreshHandler.obtainMessage(5).sendToTarget();
	}

	@Override
	public void onSuccess(Object result) {
		// what 12 carries the profile, which the handler makes the only list item.
		UserProfileInfoActivity.refreshHandler.obtainMessage(12, result).sendToTarget();
	}

}
