/*
 * Turns a follow-button click into a FOLLOW or UNFOLLOW request on the adapter's static
 * InviteHandler. It sends the target user's id in arg1 and the row position in arg2.
 */
package com.mirizo.winbei.Adapter;

import android.os.Message;
import android.view.View;

import com.mirizo.winbei.object.UserThirdParty;

class InviteClickListener implements View.OnClickListener {
    final InvitedFriendsAdapter adapter;
    private final int winbeiId;
    private final int position;

    InviteClickListener(InvitedFriendsAdapter adapter, int winbeiId,
            int position) {
        this.adapter = adapter;
        this.winbeiId = winbeiId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = InvitedFriendsAdapter.inviteHandler.obtainMessage();
        msg.arg1 = winbeiId;
        msg.arg2 = position;
        UserThirdParty user = (UserThirdParty) v.getTag();
        // The button's tag is the row's UserThirdParty, so the current mIsIdol flag selects the
        // opposite action. The button itself goes in obj so the result handler can restyle it.
        msg.what = user.mIsIdol ? InviteHandler.UNFOLLOW : InviteHandler.FOLLOW;
        msg.obj = v;
        InvitedFriendsAdapter.inviteHandler.sendMessage(msg);
    }
}
