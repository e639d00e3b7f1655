/*
 * Handles the server reply to DynamicFragment.recommentItem. On success it acts only if the blog's
 * recomment flag is "false". It adds one to the string count, for example "4" to "5", sets the
 * flag to "true", saves the blog to BlogCache and posts message 0. Failures are ignored.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.network.RequestCallback;

class RecommentCallback implements RequestCallback {
	final DynamicFragment fragment;
	private final BlogObject blog;
	RecommentCallback( DynamicFragment fragment, BlogObject blog ) {
		this.fragment = fragment;
		this.blog = blog;
	}
	
	@Override
	public void onFailure( Exception e ) {
		
	}
	
	@Override
	public void onSuccess( Object result ) {
		String isRecomment = blog.getRecommentCount();
		if("false".equals(blog.getIsRecomment())){
			isRecomment = String.valueOf( Integer.valueOf( isRecomment ) + 1 );
			blog.setRecommentCount( isRecomment );
			blog.setIsRecomment( "true" );
			BlogCache.updateBlog( fragment.activity, blog );
			DynamicFragment.handler.obtainMessage( 0 ).sendToTarget();
		}
		
	}
}
