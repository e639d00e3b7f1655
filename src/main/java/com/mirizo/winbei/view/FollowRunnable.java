/*
 * Runs on a worker thread to follow or unfollow a blog author through the app's friend API,
 * choosing by the author's current followed flag. On success it posts 15 (unfollowed) or 14
 * (followed) with the user id. The handler then updates every list entry by that author.
 * Exceptions are only logged, so a failure posts nothing and the list stays unchanged.
 */
package com.mirizo.winbei.view;

import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.UserSimple;

class FollowRunnable implements Runnable {
	final BlogListActivity activity;
	private final UserSimple user;

	FollowRunnable(BlogListActivity act, UserSimple userObject) {
		activity = act;
		user = userObject;
	}

	@Override
	public void run() {
		WeiquanApp app = (WeiquanApp) activity.getApplication();
		try {
			if (user.isFollowed()) {
				app.getFriendApi().removeFriend(activity.getCurrentUserId(), user.getUid());
				BlogListActivity.handler.obtainMessage(15, Integer.valueOf(user.getUid()))
						.sendToTarget();
			} else {
				app.getFriendApi().addFriend(activity.getCurrentUserId(), user.getUid());
				BlogListActivity.handler.obtainMessage(14, Integer.valueOf(user.getUid()))
						.sendToTarget();
			}
		}

		catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (ServerErrorException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			Log.d(getClass().toString(), e.toString());
		}
	}

}
