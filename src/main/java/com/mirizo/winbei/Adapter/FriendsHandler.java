/*
 * Runs on the main looper and forwards invite requests from FollowClickListener to the hosting
 * activity. Only the WEIBO_USER_ID kind is acted on; any other kind is ignored.
 */
package com.mirizo.winbei.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirizo.winbei.view.FindFriendsFromWeiBoActivity;

class FriendsHandler extends Handler {
    final WeiboFriendsAdapter adapter;
    private Context context = null;

    public FriendsHandler(WeiboFriendsAdapter adapter, Looper looper,
            Context context) {
        super(looper);
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // The context must be the FindFriendsFromWeiBoActivity the adapter passed in, or the cast
        // throws. obj holds the account name.
        case WEIBO_USER_ID:
            ((FindFriendsFromWeiBoActivity) context).inviteFriend(msg.obj.toString());
            break;
        default:
            break;
        }
    }

    // 微博账号
    public final static int WEIBO_USER_ID = 0;
}
