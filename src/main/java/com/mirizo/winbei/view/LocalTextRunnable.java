/*
 * Builds a chat message from the current user and the typed text and appends it to the room at
 * once, before the server has seen it.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ChatRoomMessageObject;
import com.mirizo.winbei.object.UserSimple;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 先在本地显示自己刚发出的消息(送达状态0)
 */
class LocalTextRunnable implements Runnable {

    private final ChatRoomActivity activity;
    private final String text;

    LocalTextRunnable(ChatRoomActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        UserSimple me = activity.getCurrentUser();
        ChatRoomMessageObject message = new ChatRoomMessageObject();
        message.setUserId(me.getUid());
        message.setName(me.getName());
        message.setSender(me);
        message.setFromMe(true);
        // Status 0 is the mark ReceivedMessageThread looks for when the server echoes this message
        // back; it then sets it to 1.
        message.setReceiveStatus(0);
        message.setContent(text);
        // The room's jid is read from activity.circle, so the circle must be loaded before a
        // message is sent.
        message.setJid(activity.circle.getJid());
        message.setPostTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date()));
        activity.appendMessage(message);
    }
}
