/*
 * Turns a click on a Weibo friend row's button into a WEIBO_USER_ID message on the adapter's
 * static handler. The friend's account name goes in obj, and FriendsHandler hands that name to the
 * activity's invite call.
 */
package com.mirizo.winbei.Adapter;

import android.os.Message;
import android.view.View;

import com.mirizo.winbei.object.UserThirdParty;

class FollowClickListener implements View.OnClickListener {
    final WeiboFriendsAdapter adapter;
    private final long accountId;
    private final UserThirdParty party;

    FollowClickListener(WeiboFriendsAdapter adapter, long accountId,
            UserThirdParty party) {
        this.adapter = adapter;
        this.accountId = accountId;
        this.party = party;
    }

    @Override
    public void onClick(View v) {
        Message msg = WeiboFriendsAdapter.handler.obtainMessage();
        msg.arg1 = (int) accountId;
        msg.what = FriendsHandler.WEIBO_USER_ID;
        // FriendsHandler reads only obj. The id stored in arg1 is not used by it.
        msg.obj = party.AccountName;
        WeiboFriendsAdapter.handler.sendMessage(msg);
    }
}
