/*
 * Handles taps on a follow-list row's button. It refuses to act on the signed-in user's own id;
 * otherwise it packs the target id, row position and the tapped view into a message for the
 * adapter's background handler.
 */
package com.mirizo.winbei.Adapter;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirizo.winbei.constant.APIConstant.FollowedStatus;

class FollowClickListener2 implements View.OnClickListener {
	private final int userId;
	private final int position;

	final FollowListAdapter owner;

	FollowClickListener2(FollowListAdapter owner, int userId, int position) {
		this.owner = owner;
		this.userId = userId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Comparing with the signed-in user's id shows a short toast instead of sending a request.
		if (owner.getCurrentUid() == userId) {
			Toast.makeText(owner.hostView, "你不能关注自己", Toast.LENGTH_SHORT).show();
		} else {
			Message msg = owner.backgroundHandler.obtainMessage();

			// arg1 carries the user id for the API call, arg2 the row position used to find the
			// UserSimple afterwards.
			msg.arg1 = userId;
			msg.arg2 = position;
			// 1 unfollows an already followed user, 0 follows
			if ((FollowedStatus) v.getTag() == FollowedStatus.YES) {
				msg.what = 1;
			} else {
				msg.what = 0;
			}
			// The tapped button travels with the request and comes back in the result so the UI
			// handler can restyle it. The tag is set in getView; a missing tag compares unequal
			// and sends a follow.
			msg.obj = v;
			owner.backgroundHandler.sendMessage(msg);
		}
	}
}
