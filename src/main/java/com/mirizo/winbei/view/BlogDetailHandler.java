/*
 * Relays background results to the blog detail screen, holding the activity only weakly so a
 * closed screen is skipped. The value of msg.what picks the step: redraw the list, apply comments
 * and end a refresh or a load-more, show a fetched blog and then request its comments, end a
 * failed refresh, or update the recommend and favorite state.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

import java.lang.ref.WeakReference;

public class BlogDetailHandler extends Handler {

	 WeakReference<BlogDetailActivity> activityRef = null;

	 BlogDetailHandler(BlogDetailActivity activity) {
		activityRef = new WeakReference<BlogDetailActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		final BlogDetailActivity activity = activityRef.get();
		if (activity == null) return;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.adapter.notifyDataSetChanged();
			break;
		case 1:
			// Comments are applied only when arg1 is 0; the list is released from its refreshing
			// state in either case.
			if(msg.arg1==0){
				activity.onCommentsLoaded(msg.obj);
			}
			if(activity.isComment) {
				// Runs once when the screen was opened to show comments, then clears the flag so
				// later refreshes keep the user's scroll position.
				activity.listView.setSelection(2);
				activity.isComment = false;
			}
			
			activity.listView.finishRefresh();
			break;
		case 3:
			if(msg.arg1==0){
				activity.onCommentsLoaded(msg.obj);
			}
			activity.listView.getMoreComplete();
			break;
		case 8: // 获取blog成功
			BlogObject blog=(BlogObject) msg.obj;
			if(msg.obj!=null){
				activity.items.clear();
				// The same blog object fills both of the first two rows.
				activity.items.add(0, blog);
				activity.items.add(1, blog);
				activity.adapter.notifyDataSetChanged();
				activity.setRecommentIcon(blog.getIsRecomment());
				activity.setFavoriteIcon(blog.getIsFavorite());
				BlogCache.updateBlog(activity, (BlogObject)msg.obj);
				// Comments are requested only after the blog is shown and cached.
				activity.fetchComments(activity.buildCommentParams(0, null), 1);
			}
			break;
		case 9: // loading the blog failed
			activity.listView.finishRefresh();
			break;
		case 10:
			activity.markRecommended();
			break;
		case 11:
			activity.toggleFavorite();
			break;
		default:
			break;
		}
	}
	

}
