/*
 * Does no work in onReceive itself. It posts the service's reconnectTask to the service handler,
 * so the reconnect runs on that handler's thread.
 */
package com.mirizo.winbei.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 重连闹钟到时后执行重连
 */
class ReconnectReceiver extends BroadcastReceiver {

    private final ChatService service;

    ReconnectReceiver(ChatService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.handler.post(service.reconnectTask);
    }
}
