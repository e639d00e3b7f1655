/*
 * Checks isConnected when it runs, after LoginThread has stored the connection. A connection that
 * dropped in between is reported as a failure.
 */
package com.mirizo.winbei.service;

/**
 * 按当前连接状态通知: 已连接则置为0, 否则按断开处理(安排重连)
 */
class StateRunnable implements Runnable {

    private final ChatService service;

    StateRunnable(ChatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected()) {
            service.setConnected();
        } else {
            service.connectionFailed("connection closed");
        }
    }
}
