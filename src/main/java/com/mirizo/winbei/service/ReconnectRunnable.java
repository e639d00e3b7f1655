/*
 * Reads the saved account and password from preferences and calls connect. It returns early when a
 * connection already exists.
 */
package com.mirizo.winbei.service;

import android.text.TextUtils;

import com.mirizo.winbei.util.PreferenceUtil;

/**
 * 未连接时用保存的账号重新登录
 */
class ReconnectRunnable implements Runnable {

    private final ChatService service;

    ReconnectRunnable(ChatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected()) return;
        String account = PreferenceUtil.getString(service, "account", "");
        String password = PreferenceUtil.getString(service, "password", "");
        // The empty defaults mean that a missing preference also stops the reconnect.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) return;
        service.connect(account, password);
    }
}
