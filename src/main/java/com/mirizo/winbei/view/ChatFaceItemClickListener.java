/*
 * Connects the chat room's face panel to the room's input box: a face's text goes in at the
 * cursor, and the delete cell acts as one backspace.
 */
package com.mirizo.winbei.view;

import android.view.KeyEvent;

/**
 * 聊天室表情面板: 点表情插入到光标处, 点删除键删一个字符
 */
class ChatFaceItemClickListener implements com.mirizo.winbei.emoji.FaceItemClickListener {

    private final ChatRoomActivity activity;

    ChatFaceItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceClick(int index) {
        // getSelectionStart is -1 when the box has no cursor, so clamping to 0 puts the face at
        // the start rather than failing the insert.
        int selection = Math.max(activity.inputEditText.getSelectionStart(), 0);
        activity.inputEditText.getText().insert(selection, activity.emojiTexts[index]);
    }

    @Override
    public void onDeleteClick() {
        activity.inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL));
    }
}
