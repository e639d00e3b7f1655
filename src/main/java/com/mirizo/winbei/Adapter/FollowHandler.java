/*
 * Performs the follow or unfollow API call named by the message code and always sends one result
 * message to the adapter's UI handler. Success is marked by what 0 with the request code in arg1
 * and the tapped view in obj; failures leave what at 1 with the error text in obj.
 */
package com.mirizo.winbei.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.api.FriendApi;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.UserSimple;

// Runs follow and unfollow requests off the main thread and reports to the adapter's uiHandler
class FollowHandler extends Handler {
	private Context context = null;
	final FollowListAdapter owner;

	public FollowHandler(FollowListAdapter owner, Looper looper, Context context) {
		super(looper);

		this.owner = owner;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// what starts at 1 (failure) and only becomes 0 once an API call returns without throwing.
		Message result = new Message();
		result.what = 1;

		FriendApi api = owner.getApp().getFriendApi();
		try {
			switch (msg.what) {
			case 0:
				api.addFriend(owner.getCurrentUid(), msg.arg1);
				result.what = 0;
				result.obj = msg.obj;
				// Echoing the request code lets the result handler choose between the followed and
				// unfollowed button style.
				result.arg1 = msg.what;
				break;
			case 1:
				api.removeFriend(owner.getCurrentUid(), msg.arg1);
				result.what = 0;
				result.obj = msg.obj;
				result.arg1 = msg.what;

				// After a successful unfollow, blogs cached for that author are removed so they no
				// longer appear from the cache.
				int index = msg.arg2;
				UserSimple user = owner.getUserAt(index);
				BlogCache.removeBlogsByAuthor(owner.getHostActivity(), user.getUid());

				break;
			// An unknown code runs no call, leaves what at 1 and obj null, and still sends a
			// result.
			default:
				break;
			}
			// A row rebuilt after a data change reads the new state from the user.
			if (result.what == 0) owner.getUserAt(msg.arg2).setFollowed(msg.what == 0);
		} catch (ServerErrorException e) {
			// Only these three exception types are caught; each logs the message and passes it on
			// as the result's obj.
			result.obj = e.getMessage();
			Log.e(FollowListAdapter.TAG, String.valueOf(e.getMessage()));
		} catch (ApiException e) {
			result.obj = e.getMessage();
			Log.e(FollowListAdapter.TAG, String.valueOf(e.getMessage()));
		} catch (DataInvalidException e) {
			result.obj = e.getMessage();
			Log.e(FollowListAdapter.TAG, String.valueOf(e.getMessage()));
		}

		// Sent on every path through the try, success or caught failure.
		owner.uiHandler.sendMessage(result);
	}
}
