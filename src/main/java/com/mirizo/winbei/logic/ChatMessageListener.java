package com.mirizo.winbei.logic;

import com.mirizo.winbei.object.ChatRoomMessageObject;

import java.util.ArrayList;

/**
 * 聊天历史加载回调
 */
public interface ChatMessageListener {

    /**
     * @param messages oldest first; null when loading failed
     */
    void onHistoryLoaded(ArrayList<ChatRoomMessageObject> messages);
}
