/*
 * Applies the profile screen's UI updates for messages posted by the callbacks and tasks in this
 * package. The list holds the profile owner as item 0, with blog rows after it. what 12 resets the
 * list to the profile and starts the page load, 1 and 3 take page results and end refresh or
 * load-more, and 14, 15, 11 and 17 change follow, favorite or removal state.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;

import java.lang.ref.WeakReference;

public class ProfileHandler extends Handler {

	/**
	 * The reference is weak so that a queued message does not keep the activity alive; messages
	 * that arrive after the activity is collected are dropped.
	 */
	WeakReference<UserProfileInfoActivity> activityRef;

	ProfileHandler(UserProfileInfoActivity activity) {
		activityRef = new WeakReference<UserProfileInfoActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {

		UserProfileInfoActivity activity = activityRef.get();
		
		super.handleMessage(msg);

		if (activity == null) {
			return;
		}

		switch (msg.what) {
		case 0: {
			activity.adapter.notifyDataSetChanged();
			break;
		}

		case 1: {

			if (msg.arg1 == 0) {
				
				// arg1 0 means success; on failure, only the refresh indicator is stopped.
				activity.onPageLoaded(msg.obj);
			}
			activity.listView.finishRefresh();
			break;
		}
		case 3: {
			if (msg.arg1 == 0) {
				activity.onPageLoaded(msg.obj);
			} 
			activity.listView.getMoreComplete();

			break;
		}
		case 5: {
			activity.listView.finishRefresh();
			break;
		}
		case 7: {
			activity.listView.getMoreComplete();
			break;
		}
		case 10: {
			// arg1 is passed to fetchRecomment unchanged.
			activity.fetchRecomment(msg.arg1);
			break;
		}
		case 11: {
			if (msg.obj != null) {
				activity.toggleFavorite(msg.obj);
			}
			break;
		}
		case 12: {
			// The profile always sits at index 0; the list rows after it come from loadPage.
			activity.blogs.clear();
			activity.blogs.add(msg.obj);
			activity.adapter.notifyDataSetChanged();
			
			// The blog page load starts only after the profile row is in place at index 0.
			activity.loadPage(activity.buildParams(0, null), 1);
			break;
		}
		case 13: {
			activity.reloadInBackground();
			break;
		}
		case 14: {
			Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();

			UserSimple u = (UserSimple) activity.adapter.getItem(0);
			u.setFollowed(true);
			activity.blogs.set(0, u);

			activity.adapter.notifyDataSetChanged();
			break;
		}
		case 15: {
			Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();

			UserSimple u = (UserSimple) activity.adapter.getItem(0);
			u.setFollowed(false);
			activity.blogs.set(0, u);

			activity.adapter.notifyDataSetChanged();
			
			// drop the cached blogs of the unfollowed user
			BlogCache.removeBlogsByAuthor(activity, u.getUid());
			break;
		}
		case 16: {
			// arg1 is the adapter position of the tapped blog.
			BlogObject blog = (BlogObject) activity.adapter.getItem(msg.arg1);
			activity.showMoreMenu(blog);
			break;
		}
		case 17: {
			if (msg.obj != null) {
				activity.removeBlog(msg.obj);
			}
			break;
		}
		default: {
			break;
		}
		}
	}
}
