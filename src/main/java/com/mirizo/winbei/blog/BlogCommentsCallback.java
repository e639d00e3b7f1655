/*
 * Network callback for the comment request: success parses the response into comments, failure
 * logs the error, and both post the outcome to BlogCommentsFetcher's handler for the caller.
 */
package com.mirizo.winbei.blog;

import android.util.Log;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogCommentsObject;

import java.util.LinkedHashMap;

class BlogCommentsCallback implements RequestCallback {
	
	@Override
	public void onFailure(Exception oops) {		
		// String.valueOf turns a null message into the text "null".
		Log.e("blog data", String.valueOf(oops.getMessage()));
		oops.printStackTrace();
		BlogCommentsFetcher.handler.obtainMessage(1, oops).sendToTarget();
	}

	@Override
	public void onSuccess(Object object) {
		// Parsing runs on the thread that calls onSuccess, before the hand-off to the handler.
		LinkedHashMap<String, BlogCommentsObject> comments = BlogCommentsFetcher.parseComments(object);
		BlogCommentsFetcher.handler.obtainMessage(0, comments).sendToTarget();
	}


}
