/*
 * Checks the foreground state when it runs, not when it is created, so the decision uses the state
 * at that moment.
 */
package com.mirizo.winbei.service;

import android.content.Intent;

/**
 * 收到房间消息后, 应用不在前台时通知界面刷新消息数
 */
class MessageRunnable implements Runnable {

    private final ChatService service;

    MessageRunnable(ChatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.isAppForeground()) {
            service.sendBroadcast(new Intent("com.mirizo.winbei.action.MESSAGE"));
        }
    }
}
