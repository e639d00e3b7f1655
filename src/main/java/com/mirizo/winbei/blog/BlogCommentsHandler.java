/*
 * Delivers comment results on its looper: what 0 passes the parsed map to onSuccess, what 1 passes
 * the exception to onFailure, and either is dropped while no callback is set.
 */
package com.mirizo.winbei.blog;

import android.os.Handler;
import android.os.Message;

class BlogCommentsHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// 0: success, 1: failure
		switch(msg.what){
			case 0:
				if(BlogCommentsFetcher.callback != null){
					BlogCommentsFetcher.callback.onSuccess(msg.obj);
				}
				break;
			case 1:
				if(BlogCommentsFetcher.callback != null){
					Exception oops = (Exception)msg.obj;
					BlogCommentsFetcher.callback.onFailure(oops);
				}
				break;
		}
	}
}
