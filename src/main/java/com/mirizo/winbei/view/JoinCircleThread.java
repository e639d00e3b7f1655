package com.mirizo.winbei.view;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 以自己的uid为昵称加入圈子的群聊房间; 失败时提示重试
 */
class JoinCircleThread extends Thread {

    private final ChatRoomActivity activity;

    JoinCircleThread(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MultiUserChat room = activity.chatService.getChatRoom(activity.circle.getJid(),
                String.valueOf(activity.getCurrentUser().getUid()));
        activity.multiUserChat = room;
        if (room == null) {
            activity.uiHandler.obtainMessage(6).sendToTarget();
        }
    }
}
