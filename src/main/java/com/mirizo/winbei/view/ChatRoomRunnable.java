/*
 * Polls once a second until the chat service is connected, then joins the circle's room once.
 */
package com.mirizo.winbei.view;

/**
 * 等聊天服务登录成功后加入房间, 未连接时每秒再看一次
 */
class ChatRoomRunnable implements Runnable {

    private final ChatRoomActivity activity;

    ChatRoomRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polling stops when the screen is closing, no service is bound, or a room is already
        // held, so a stale repost never joins twice.
        if (activity.isFinishing() || activity.chatService == null || activity.multiUserChat != null) {
            return;
        }
        if (activity.chatService.isConnected()) {
            activity.joinCircle();
        } else {
            activity.handler.postDelayed(this, 1000);
        }
    }
}
