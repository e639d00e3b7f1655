/*
 * Toggles whether the current user follows the profile owner, who is the UserSimple at adapter
 * position 0. It calls the friend API, then posts what 14 (followed) or what 15 (unfollowed) to
 * the profile handler, which updates the row and shows a toast. When a call throws, nothing is
 * posted; the error is only printed or logged.
 */
package com.mirizo.winbei.view;

import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.UserSimple;

class FollowToggleTask2 implements Runnable {

	final UserProfileInfoActivity activity;
	
	FollowToggleTask2 (UserProfileInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			WeiquanApp app = (WeiquanApp) activity.getApplication();
			UserSimple targetUser = (UserSimple) activity.adapter.getItem(0);
			
			
			try {
				
				// The current follow flag picks the call: a followed user is removed, otherwise
				// the user is added.
				if (targetUser.isFollowed()) {
					app.getFriendApi().removeFriend(activity.getCurrentUserId(), targetUser.getUid());
					UserProfileInfoActivity.refreshHandler.obtainMessage(15).sendToTarget();
				} else {
					app.getFriendApi().addFriend(activity.getCurrentUserId(), targetUser.getUid());
					UserProfileInfoActivity.refreshHandler.obtainMessage(14).sendToTarget();
				}
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (ServerErrorException e1) {
				e1.printStackTrace();
			} catch (DataInvalidException e1) {
				e1.printStackTrace();
			}
		} catch (ApiException e) {
			Log.d(getClass().toString(), e.toString());
		}
	}
}
