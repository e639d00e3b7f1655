/*
 * Turns the results of comment requests into messages for MyCommentActivity's handler. Type 0
 * (refresh) maps to 1 on success and 5 on failure, and type 1 (load more) maps to 2 and 6. Any
 * other type sends nothing.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class MyCommentRequestCallback implements RequestCallback {
	
	final MyCommentActivity activity;
	private final int type;

	MyCommentRequestCallback(MyCommentActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onFailure(Exception e) {
		if(type == 0){
			activity.handler.obtainMessage(5, e).sendToTarget();
		}
		else if(type == 1){
			activity.handler.obtainMessage(6, e).sendToTarget();
		}
		
	}

	@Override
	public void onSuccess(Object result) {
		if(type == 0){
			activity.handler.obtainMessage(1, result).sendToTarget();
		}
		else if(type == 1){
			activity.handler.obtainMessage(2, result).sendToTarget();
		}
	}

}
