/*
 * Passes the result of a blog detail request to the detail activity's handler. Success posts
 * message 8 with the result; failure logs the exception and posts message 9 carrying it.
 */
package com.mirizo.winbei.view;

import android.util.Log;

import com.mirizo.winbei.network.RequestCallback;

class BlogDetailDataCallback implements RequestCallback {
	final BlogDetailActivity activity;

	BlogDetailDataCallback(BlogDetailActivity act) {
		activity = act;
	}

	@Override
	public void onFailure(Exception excp) {
		Log.e("blog detail data", String.valueOf(excp.getMessage()));
		excp.printStackTrace();
		activity.handler.obtainMessage(9, excp)
				.sendToTarget();
	}

	@Override
	public void onSuccess(Object result) {
		activity.handler.obtainMessage(8, result)
				.sendToTarget();
	}

}
