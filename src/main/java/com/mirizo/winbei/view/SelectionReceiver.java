/*
 * Routes a selection broadcast into ChatRoomActivity's onActivityResult. A user or stock picked
 * elsewhere is then handled exactly as if a started activity had returned it.
 */
package com.mirizo.winbei.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 选择广播(com.mirizo.winbei.chat.selection): 带回的用户或股票按选择结果插入输入框
 */
class SelectionReceiver extends BroadcastReceiver {

    private final ChatRoomActivity activity;

    SelectionReceiver(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A UserSimple extra maps to request code 3 and an HSStockObject extra to request code 4.
        // If both extras are present, only the user is handled. An intent with neither extra is
        // dropped.
        if (intent.hasExtra("UserSimple")) {
            activity.onActivityResult(3, ChatRoomActivity.RESULT_OK, intent);
        } else if (intent.hasExtra("HSStockObject")) {
            activity.onActivityResult(4, ChatRoomActivity.RESULT_OK, intent);
        }
    }
}
