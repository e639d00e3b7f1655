package com.mirizo.winbei.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mirizo.winbei.service.ChatBinder;

/**
 * 聊天室与聊天服务的连接: 接收房间消息, 连接就绪后加入房间
 */
class ChatRoomServiceConnection implements ServiceConnection {

    private final ChatRoomActivity activity;

    ChatRoomServiceConnection(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.chatService = ((ChatBinder) service).getService();
        activity.chatService.setChatCallback(activity);
        if (activity.multiUserChat == null) {
            activity.handler.removeCallbacks(activity.pendingRunnable);
            activity.handler.post(activity.pendingRunnable);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.chatService = null;
    }
}
