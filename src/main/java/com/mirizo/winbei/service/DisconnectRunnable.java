/*
 * Captures the failure reason at construction and passes it unchanged to connectionFailed when
 * run, so the text survives being queued.
 */
package com.mirizo.winbei.service;

/**
 * 在服务线程上按给定原因处理连接失败
 */
class DisconnectRunnable implements Runnable {

    private final ChatService service;
    private final String reason;

    DisconnectRunnable(ChatService service, String reason) {
        this.service = service;
        this.reason = reason;
    }

    @Override
    public void run() {
        service.connectionFailed(reason);
    }
}
