/*
 * On a successful request, passes the blog to DynamicFragment's static handler as message 16, and
 * a failed request is ignored.
 */
package com.mirizo.winbei.fragment;

import android.os.Message;

import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;

class BlogLikeCallback implements RequestCallback {
    final DynamicFragment fragment;

	private final BlogObject blog;
	BlogLikeCallback(DynamicFragment f, BlogObject blogitem) {
        this.fragment = f;
		blog = blogitem;
	}

	@Override
	public void onFailure(Exception e) {
	}

	@Override
	public void onSuccess(Object result) {
		// DynamicHandler turns message 16 with a non-null blog into a removeBlog call on the
		// fragment.
		Message msg = DynamicFragment.handler.obtainMessage(16,blog);
		msg.sendToTarget();
	}

}
