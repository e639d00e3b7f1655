/*
 * Outcome of posting the written blog. On success it first raises the forward count when writeType
 * is "forward", then posts message 0. On failure it posts message 1 with the exception.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class WriteBlogUploadCallback implements RequestCallback {
	final WriteBlogActivity activity;

	WriteBlogUploadCallback(WriteBlogActivity act) {
		activity = act;
	}

	@Override
	public void onFailure(Exception e) {
		e.printStackTrace();
		activity.handler.obtainMessage(1, e).sendToTarget();
	}

	@Override
	public void onSuccess(Object result) {
		if ("forward".equals(activity.writeType)) {
			activity.incrementForwardCount();
		}
		activity.handler.obtainMessage(0).sendToTarget();
	}
}
