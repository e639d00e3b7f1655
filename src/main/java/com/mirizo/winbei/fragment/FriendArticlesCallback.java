/*
 * Receives DynamicFragment's friend-timeline response and saves successful pages to BlogCache
 * before passing the outcome to the static handler. The message's what is the request code given
 * at construction. arg1 is 0 on success and 1 on failure, and obj holds either the result list or
 * the exception.
 */
package com.mirizo.winbei.fragment;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

import java.util.ArrayList;

class FriendArticlesCallback implements RequestCallback {
	final DynamicFragment fragment;
	private final int requestCode;
	FriendArticlesCallback( DynamicFragment fragment, int requestCode ) {
		this.fragment = fragment;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onFailure( Exception e ) {
		Log.e( "friend dynamic", String.valueOf( e.getMessage() ) );
		e.printStackTrace();
		Message message = new Message();
		message.what = requestCode;
		message.obj = e;
		message.arg1=1;
		DynamicFragment.handler.sendMessage( message );
	}
	
	@Override
	public void onSuccess( Object result ) {
		ArrayList<Object> response = (ArrayList<Object>) result;
		BlogCache.saveBlogs(fragment.getActivity(), (ArrayList<BlogObject>) (ArrayList<?>) response);
		Message message = new Message();
		message.what = requestCode;
		message.obj = result;
		message.arg1=0;
		DynamicFragment.handler.sendMessage( message );
	}
	
}
