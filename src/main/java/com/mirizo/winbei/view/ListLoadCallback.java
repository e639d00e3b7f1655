/*
 * Reports a page request to the list handler under the caller's message code. arg1 is 0 with the
 * parsed list in obj on success, or 1 with the exception on failure. For codes 1 and 3 the handler
 * stops the refresh or load-more animation either way.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

class ListLoadCallback implements
		com.mirizo.winbei.network.RequestCallback {
	final BlogListActivity activity;
	private final int messageWhat;

	ListLoadCallback(BlogListActivity act, int what) {
		activity = act;
		messageWhat = what;
	}

	@Override
	public void onFailure(Exception excp) {
		Log.e("friend dynamic", String.valueOf(excp.getMessage()));
		excp.printStackTrace();
		Message msg = new Message();
		msg.what = messageWhat;
		msg.obj = excp;
		msg.arg1 = 1;
		BlogListActivity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object result) {
		Message msg = new Message();
		msg.what = messageWhat;
		msg.obj = result;
		msg.arg1 = 0;
		BlogListActivity.handler.sendMessage(msg);
	}

}
