/*
 * Called by the chat input on '@'. It raises ChatRoomActivity's atPending flag before calling
 * openUserSelect, so the flag is already set when the picker opens.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.widget.OnInputListener;

/**
 * 输入@时打开用户选择, 选中后替换这个@
 */
class AtInputListener implements OnInputListener {

    private final ChatRoomActivity activity;

    AtInputListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onATInput() {
        activity.atPending = true;
        activity.openUserSelect();
    }
}
