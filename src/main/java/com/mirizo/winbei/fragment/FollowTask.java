/*
 * Runnable that flips one user's follow state through the app's friend API. After a removal it
 * posts message 15 with the uid to DynamicFragment's handler, and after an addition message 14.
 * Errors are only printed or logged, and then no message is posted.
 */
package com.mirizo.winbei.fragment;

import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.UserSimple;

class FollowTask implements Runnable {
    final DynamicFragment fragment;

	private final UserSimple user;
	FollowTask(DynamicFragment f, UserSimple searchUser) {
        this.fragment = f;
		this.user = searchUser;
	}

	@Override
	public void run() {
		try {
			// The application is reached through getActivity, so the fragment must still be
			// attached when this runs on its worker thread.
			WeiquanApp app = (WeiquanApp)fragment.getActivity().getApplication();
			try {
				// toggles the follow state of the user
				if(this.user.isFollowed())
				{
					app.getFriendApi().removeFriend(fragment.getUid(),
														user.getUid());
					
					// DynamicHandler reacts to 15 by updating follow state as unfollowed, which
					// also drops the author's blogs from the cache.
					DynamicFragment.handler.obtainMessage(15, Integer.valueOf(user.getUid())).sendToTarget();
				}
				else
				{
					app.getFriendApi().addFriend(fragment.getUid(),
                                                            user.getUid());
					
					DynamicFragment.handler.obtainMessage(14, Integer.valueOf(user.getUid())).sendToTarget();
				}		
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ServerErrorException e) {
				e.printStackTrace();
			} catch (DataInvalidException e) {
				e.printStackTrace();
			}			
			
		} catch (ApiException e) {
			
			Log.d(getClass().toString(), e.toString());
		}
	}

}
