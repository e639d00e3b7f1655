/*
 * Bridges a network comment request to CommentActivity's handler so the result is handled on the
 * handler's thread rather than on the request's thread.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

/**
 * Posts 0 with the parsed comment on success, 1 with the error text on failure.
 */
class CommentActivityCallback implements RequestCallback {
	final CommentActivity activity;

	CommentActivityCallback(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception e) {
		e.printStackTrace();
		// The exception's message is appended to the failure text that is sent on.
		activity.handler.obtainMessage(1, "评论失败：" + e.getMessage()).sendToTarget();
	}

	@Override
	public void onSuccess(Object result) {
		activity.handler.obtainMessage(0, result).sendToTarget();
	}
}
