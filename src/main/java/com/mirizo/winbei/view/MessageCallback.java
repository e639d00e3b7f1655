/*
 * A generic request callback that posts to the profile screen's static handler under a fixed what.
 * arg1 is 0 on success, with the result in obj, and 1 on failure, with the exception in obj.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.network.RequestCallback;

class MessageCallback implements RequestCallback {

	final UserProfileInfoActivity activity;
	
	private final int what;

	MessageCallback(UserProfileInfoActivity activity, int what) {
		this.activity = activity;
		this.what = what;
	}

	@Override
	public void onSuccess(Object result) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = result;
		// ProfileHandler cases 1 and 3 load the page only when arg1 is 0, but they always end the
		// refresh or the load-more.
		msg.arg1 = 0;
		UserProfileInfoActivity.refreshHandler.sendMessage(msg);
	}

	@Override
	public void onFailure(Exception e) {
		Log.e("friend dynamic", String.valueOf(e.getMessage()));
		e.printStackTrace();
		Message msg = new Message();
		msg.what = what;
		msg.obj = e;
		msg.arg1 = 1;
		UserProfileInfoActivity.refreshHandler.sendMessage(msg);
	}
	
}
