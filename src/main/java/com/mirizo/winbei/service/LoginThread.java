/*
 * Logs in on its own thread and then publishes the connection to the service, leaving the status
 * report to StateRunnable on the service handler.
 */
package com.mirizo.winbei.service;

import com.mirizo.winbei.chat.XmppConnectionManager;

/**
 * 登录聊天服务器的线程
 */
class LoginThread extends Thread {

    private final ChatService service;
    private final String account;
    private final String password;

    LoginThread(ChatService service, String account, String password) {
        this.service = service;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        service.postConnecting();
        XmppConnectionManager manager = new XmppConnectionManager(service);
        try {
            manager.login(account, password);
            // An interrupt during login means this attempt was abandoned. The new connection is
            // closed and is not stored.
            if (isInterrupted()) {
                manager.disconnect();
                return;
            }
            service.connection = manager;
            service.handler.post(new StateRunnable(service));
        } catch (Exception e) {
            manager.disconnect();
            // A null exception message becomes the text "null" through String.valueOf.
            service.disconnectWithReason(String.valueOf(e.getMessage()));
        } finally {
            // Clears the field only if no newer login thread has replaced this one.
            if (service.connectThread == this) {
                service.connectThread = null;
            }
        }
    }
}
