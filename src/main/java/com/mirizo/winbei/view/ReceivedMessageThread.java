/*
 * Handles one of the user's own messages echoed back from the room. The thread only hops to the UI
 * thread, where the message list and views are changed.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ChatRoomMessageObject;

/**
 * 自己发出的消息回到房间: 把本地显示的那条标为已送达(没有则显示它); disableInput时只关闭输入
 */
class ReceivedMessageThread extends Thread {

    private final ChatRoomActivity activity;
    private final ChatRoomMessageObject message;
    private final boolean disableInput;

    ReceivedMessageThread(ChatRoomActivity activity, ChatRoomMessageObject message,
            boolean disableInput) {
        this.activity = activity;
        this.message = message;
        this.disableInput = disableInput;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With disableInput set, the message is not looked at; only the input field is
                // turned off.
                if (disableInput) {
                    activity.inputEditText.setEnabled(false);
                    return;
                }
                // The first pending message of the user's own with equal content is confirmed:
                // with two identical texts waiting, the older one is marked and the newer stays at
                // 0.
                for (Object item : activity.messages) {
                    ChatRoomMessageObject local = (ChatRoomMessageObject) item;
                    if (local.getFromMe() && local.getReceiveStatus() == 0
                            && message.getContent().equals(local.getContent())) {
                        local.setReceiveStatus(1);
                        // The echoed packet is copied onto the local message, which keeps its own
                        // post time.
                        local.setMsgPacket(message.getMsgPacket());
                        activity.messageAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // With no pending match, the echoed message is shown as a new row.
                activity.appendMessage(message);
            }
        });
    }
}
