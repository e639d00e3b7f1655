package com.mirizo.winbei.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 有文字时按钮变为发送, 清空后回到文字模式
 */
class InputTextWatcher implements TextWatcher {

    private final ChatRoomActivity activity;

    InputTextWatcher(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setInputMode(s.length() > 0 ? 1 : 0);
    }
}
