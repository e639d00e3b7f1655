/*
 * Reacts to system broadcasts for chat. Connectivity changes go to every registered listener, and
 * shutdown stops ChatService. Any other action starts ChatService with a boot action, but only
 * when a password is stored and auto start is on, which it is when unset.
 */
package com.mirizo.winbei.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.mirizo.winbei.util.PreferenceUtil;
import com.mirizo.winbei.service.ChatService;

import java.util.ArrayList;

public class ChatBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Shared static list; ChatService adds itself in onCreate and removes itself in onDestroy.
	 */
	public static ArrayList<ChatConnectionListener> listeners = new ArrayList<ChatConnectionListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(),
				ConnectivityManager.CONNECTIVITY_ACTION)) {

			if (listeners.size() > 0) for (ChatConnectionListener listener : listeners)
				listener.onNetworkChanged();
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {

			// 关机停止服务
			Intent chatService = new Intent(context, ChatService.class);
			context.stopService(chatService);
		} else {

			// 开机启动服务

			// 未登录或不需要自动连接不处理
			if (TextUtils.isEmpty(PreferenceUtil.getString(context, "password", ""))
					|| !PreferenceUtil.getBoolean(context, "auto_start", true))
				return;
			Intent chatService = new Intent(context, ChatService.class);
			chatService.setAction("com.mirizo.winbei.action.BOOT_COMPLETED");
			context.startService(chatService);

		}
	}
}
