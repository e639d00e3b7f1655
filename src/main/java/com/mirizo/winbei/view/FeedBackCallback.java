/*
 * Passes the feedback request's outcome to the static FeedBackActivity.handler; obj is the result
 * on success and the Exception on failure.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

/**
 * Hands the reply of the feedback post to FeedBackActivity.handler on the main thread: what 0 is
 * success, what 1 failure.
 */
class FeedBackCallback implements RequestCallback {
	final FeedBackActivity activity;

	FeedBackCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		FeedBackActivity.handler.obtainMessage(0, result).sendToTarget();
	}

	@Override
	public void onFailure(Exception exception) {
		FeedBackActivity.handler.obtainMessage(1, exception).sendToTarget();
	}
}
