/*
 * Applies the outcome of a follow or unfollow request on the main looper. On success it flips the
 * user's mIsIdol flag, swaps the button's drawable and label, shows a toast, makes the button
 * clickable and asks the adapter to refresh that row. A failure carries only a message string and
 * leaves the row as it was.
 */
package com.mirizo.winbei.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.UserThirdParty;

class InviteResultHandler extends Handler {
    final InvitedFriendsAdapter adapter;

    public InviteResultHandler(InvitedFriendsAdapter adapter,
            Looper mainLooper) {
        super(mainLooper);
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != FOLLOW_SUCCESS) {
            String result = (String) msg.obj;
        } else {
            // For FOLLOW_SUCCESS, obj is the clicked button and arg1 is the original request kind,
            // both set by InviteHandler.
            Button followButton = (Button) msg.obj;
            switch (msg.arg1) {
            case InviteHandler.FOLLOW:
                UserThirdParty user = (UserThirdParty) followButton.getTag();
                user.mIsIdol = true;
                followButton.setBackgroundResource(R.drawable.minus_follow_list);
                followButton.setText(R.string.delfollow);
                Toast.makeText(adapter.context, "关注成功", Toast.LENGTH_SHORT).show();
                followButton.setClickable(true);
                // arg2 is the position captured when the row was built.
                adapter.updateItem(msg.arg2);
                break;
            case InviteHandler.UNFOLLOW:
                UserThirdParty followed = (UserThirdParty) followButton.getTag();
                followed.mIsIdol = false;
                followButton.setBackgroundResource(R.drawable.plus_follow_list);
                followButton.setText(R.string.addfollow);
                Toast.makeText(adapter.context, "取消关注成功", Toast.LENGTH_SHORT).show();
                followButton.setClickable(true);
                adapter.updateItem(msg.arg2);
                break;
            default:
                break;
            }
        }
    }

    public final static int FOLLOW_SUCCESS = 0;
    public final static int API_FAILED = 1;
}
