/*
 * A single no-argument hook; each implementer decides what refresh does.
 */
package com.mirizo.winbei.view;

/**
 * 界面恢复时通知服务(聊天服务据此检查连接)
 */
public interface ServiceCallback {

    void refresh();
}
