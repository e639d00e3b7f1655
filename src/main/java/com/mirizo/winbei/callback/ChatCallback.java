/*
 * A single callback through which received chat room messages arrive, one per call.
 */
package com.mirizo.winbei.callback;

import com.mirizo.winbei.object.ChatRoomMessageObject;

/**
 * 聊天室消息回调
 */
public interface ChatCallback {

    void onMessageReceived(ChatRoomMessageObject message);
}
