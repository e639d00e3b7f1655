/*
 * Binds the chat room screen to the chat service: on bind it registers the activity for room
 * callbacks and itself for status, then starts ChatRoomRunnable's join poll. Status changes pass
 * through to the activity first and can then trigger a rejoin.
 */
package com.mirizo.winbei.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mirizo.winbei.service.ChatBinder;
import com.mirizo.winbei.service.ChatServiceListener;

/**
 * 聊天室与聊天服务的连接: 接收房间消息, 连接就绪后加入房间, 重连后重新加入
 */
class ChatRoomServiceConnection implements ServiceConnection, ChatServiceListener {

    private final ChatRoomActivity activity;

    ChatRoomServiceConnection(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.chatService = ((ChatBinder) service).getService();
        activity.chatService.setChatCallback(activity);
        activity.chatService.setListener(this);
        if (activity.multiUserChat == null) {
            // Removing before posting keeps a single poll running even if the service binds again
            // while one is still waiting.
            activity.handler.removeCallbacks(activity.pendingRunnable);
            activity.handler.post(activity.pendingRunnable);
        }
    }

    /**
     * A reconnect opens a new connection, so a room held from the old one is joined again there
     * (the first join waits in pendingRunnable).
     */
    @Override
    public void onStatusChanged(int status, String exception) {
        activity.onStatusChanged(status, exception);
        if (status == 0 && activity.multiUserChat != null && !activity.isFinishing()) {
            activity.joinCircle();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With chatService null, a pending ChatRoomRunnable stops at its guard instead of using a
        // service that is gone.
        activity.chatService = null;
    }
}
