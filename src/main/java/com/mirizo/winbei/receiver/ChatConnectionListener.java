/*
 * The callback takes no arguments, so a listener has to query the network state itself.
 */
package com.mirizo.winbei.receiver;

/**
 * 网络状态变化监听
 */
public interface ChatConnectionListener {

    void onNetworkChanged();
}
