/*
 * Main-looper handler that forwards BlogCache save outcomes to BlogCache.callback: what 0 goes to
 * onSuccess, what 1, carrying an exception, to onFailure, and messages are dropped while the
 * callback is null.
 */
package com.mirizo.winbei.blog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CacheHandler extends Handler {
	
	CacheHandler(Looper looper){
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 0: success, 1: failure
		switch(msg.what){
			case 0:
				if(BlogCache.callback != null){
					BlogCache.callback.onSuccess(msg.obj);
				}
				break;
			case 1:
				if(BlogCache.callback != null){
					Exception oops = (Exception)msg.obj;
					BlogCache.callback.onFailure(oops);
				}
				break;
		}
	}
}
