/*
 * Receives each status change as an int together with a text in exception.
 */
package com.mirizo.winbei.service;

/**
 * 聊天连接状态监听: -1 断开, 0 已连接, 1 连接中
 */
public interface ChatServiceListener {

    void onStatusChanged(int status, String exception);
}
