/*
 * Gives a base screen its chat service: the screen becomes the service's status listener, and a
 * service that is not yet connected is logged in with the account and password saved in
 * preferences.
 */
package com.mirizo.winbei.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.mirizo.winbei.service.ChatBinder;
import com.mirizo.winbei.util.PreferenceUtil;

/**
 * 基础Activity与聊天服务的连接: 绑定后监听状态, 未连接时用保存的账号登录
 */
class ChatServiceConnection implements ServiceConnection {

    private final BaseFragmentActivity activity;

    ChatServiceConnection(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A host that runs no services (Robolectric without a registered binder) hands null.
        if (service == null) return;
        activity.chatService = ((ChatBinder) service).getService();
        activity.chatService.setListener(activity);
        if (!activity.chatService.isConnected()) {
            String account = PreferenceUtil.getString(activity, "account", "");
            String password = PreferenceUtil.getString(activity, "password", "");
            // Both values default to empty, so a user who has never saved them gets no login
            // attempt, and the service stays unconnected.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                activity.chatService.connect(account, password);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (activity.chatService != null) {
            // Clearing happens only while a service is still held; after this the screen has no
            // service until the next bind.
            activity.chatService.clearListener();
        }
        activity.chatService = null;
    }
}
