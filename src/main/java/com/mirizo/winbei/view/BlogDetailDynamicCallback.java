/*
 * Forwards a request outcome to the detail activity's handler under a message code the caller
 * picks, so one class can serve several requests. arg1 tells the handler the outcome: 0 means
 * success with the result in obj, and 1 means failure with the exception in obj.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

class BlogDetailDynamicCallback implements
		com.mirizo.winbei.network.RequestCallback {
	final BlogDetailActivity activity;
	private final int messageWhat;

	BlogDetailDynamicCallback(BlogDetailActivity act, int what) {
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
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object result) {
		Message msg = new Message();
		msg.what = messageWhat;
		msg.obj = result;
		msg.arg1 = 0;
		activity.handler.sendMessage(msg);
	}

}
