/*
 * Listens for the broadcast that the message counts changed and has MyMessagesActivity redraw its
 * badges.
 */
package com.mirizo.winbei.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到消息数变化的广播后刷新角标
 */
class MessagesCountReceiver extends BroadcastReceiver {

    private final MyMessagesActivity activity;

    MessagesCountReceiver(MyMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's content is not read; the activity gets the current counts itself.
        activity.refreshBadges();
    }
}
