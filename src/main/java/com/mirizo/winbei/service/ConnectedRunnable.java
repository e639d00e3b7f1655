/*
 * Wraps a single setConnecting call so that it can be queued as a Runnable.
 */
package com.mirizo.winbei.service;

/**
 * 在服务线程上置为连接中状态
 */
class ConnectedRunnable implements Runnable {

    private final ChatService service;

    ConnectedRunnable(ChatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.setConnecting();
    }
}
