package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * 有文字时按钮变为发送, 清空后回到文字模式
 */
class InputTextWatcher extends AfterTextWatcher {

    private final ChatRoomActivity activity;

    InputTextWatcher(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setInputMode(s.length() > 0 ? 1 : 0);
    }
}
