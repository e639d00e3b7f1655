/*
 * Hands a bound client the ChatService instance given at construction, so the client can call the
 * service directly.
 */
package com.mirizo.winbei.service;

import android.os.Binder;

/**
 * 绑定聊天服务时返回的Binder
 */
public class ChatBinder extends Binder {

    private final ChatService service;

    public ChatBinder(ChatService service) {
        this.service = service;
    }

    public ChatService getService() {
        return service;
    }
}
