/*
 * Applies follow results on the UI thread. A success message carries the tapped button and the
 * request code: code 0 switches it to the unfollow state, code 1 to the follow state, each with a
 * toast. A failure message carries only error text.
 */
package com.mirizo.winbei.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.constant.APIConstant.FollowedStatus;

class FollowResultHandler extends Handler {
	final FollowListAdapter owner;

	public FollowResultHandler(FollowListAdapter owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 marks a completed API call; any other value is a failure from FollowHandler.
		if (msg.what == 0) {
			Button button = (Button) msg.obj;
			switch (msg.arg1) {
			case 0:
				// The tag is updated with the look so the next tap sends the opposite request.
				button.setTag(FollowedStatus.YES);
				button.setBackgroundResource(R.drawable.minus_follow_list);
				button.setText(R.string.delfollow);
				Toast.makeText(owner.hostView, "关注成功", Toast.LENGTH_SHORT).show();
				// Leaves the button clickable for the next request.
				button.setClickable(true);
				break;
			case 1:
				button.setTag(FollowedStatus.NO);
				button.setBackgroundResource(R.drawable.plus_follow_list);
				button.setText(R.string.addfollow);
				Toast.makeText(owner.hostView, "取消关注成功", Toast.LENGTH_SHORT).show();
				button.setClickable(true);
				break;
			default:
				break;
			}
		} else {
			String errorMsg = (String) msg.obj;
		}
	}
}
