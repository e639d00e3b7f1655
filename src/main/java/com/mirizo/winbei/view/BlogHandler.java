/*
 * Runs the list activity's updates on the handler's thread. Callbacks and worker threads post
 * here, and each message code maps to one action, for example redraw (0), replace the list after a
 * refresh (1), append a page (3) or remove a deleted blog (17). Codes 1 and 3 touch the data only
 * when arg1 is 0, but they still end the refresh or load-more animation when the request failed.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;

import com.mirizo.winbei.object.BlogObject;

import java.lang.ref.WeakReference;

public class BlogHandler extends Handler {
	WeakReference<BlogListActivity> activityRef;

	BlogHandler(BlogListActivity activity) {
		activityRef = new WeakReference<BlogListActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BlogListActivity activity = activityRef.get();
		// The activity is held weakly so it can be collected; a message that arrives after that is
		// dropped.
		if (activity == null) return;
		super.handleMessage(msg);
		int arg;
		switch (msg.what) {
		case 0:
			activity.adapter.notifyDataSetChanged();
			break;
		case 1:
			arg = msg.arg1;
			if (arg == 0) {
				activity.blogList.clear();
				activity.onBlogsLoaded(msg.obj);
				activity.listView.setSelection(0);// move the scroller to top
			}
			activity.listView.finishRefresh();
			break;
		case 5:
			activity.listView.finishRefresh();
			break;
		case 3:
			arg = msg.arg1;
			if (arg == 0) {
				activity.onBlogsLoaded(msg.obj);
			}
			activity.listView.getMoreComplete();
			break;
		case 7:
			activity.listView.getMoreComplete();
			break;
		case 16:
			// arg1 carries the adapter position of the blog whose menu is to be shown.
			activity.showMoreDialog(((BlogObject) activity.adapter.getItem(msg.arg1)));
			break;
		case 11:
			if (null != msg.obj) {
				activity.toggleFavoriteInList(msg.obj);
			}
			break;
		case 14:
			if (null != msg.obj) {
				activity.setFollowedInList((Integer) msg.obj, true);
			}
			break;
		case 15:
			if (null != msg.obj) {
				activity.setFollowedInList((Integer) msg.obj, false);
			}
			break;
		case 10:
			activity.recommendArticle(msg.arg1);
			break;
		case 17:
			if (null != msg.obj) {
				activity.removeBlog(msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
