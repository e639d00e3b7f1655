/*
 * Keeps an XMPP chat connection in the background and reports its state to a listener. connect
 * starts one LoginThread at a time, and state moves between -1, 1 and 0 through runnables posted
 * to the handler. On failure, connectionFailed drops the connection and, when network, stored
 * credentials and the reconnect setting allow, sets an alarm broadcast with a doubling delay.
 * Network changes arrive through ChatBroadcastReceiver's listener list, and each start command
 * schedules reconnectTask one second later.
 */
package com.mirizo.winbei.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.mirizo.winbei.callback.ChatCallback;
import com.mirizo.winbei.chat.XmppConnectionManager;
import com.mirizo.winbei.util.NetworkUtil2;
import com.mirizo.winbei.util.PreferenceUtil;
import com.mirizo.winbei.object.ChatRoomMessageObject;
import com.mirizo.winbei.receiver.ChatBroadcastReceiver;
import com.mirizo.winbei.receiver.ChatConnectionListener;
import com.mirizo.winbei.view.BaseFragmentActivity;
import com.mirizo.winbei.view.ServiceCallback;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 聊天服务，通过xmpp通信，支持多房间
 */
public class ChatService extends BaseService implements ChatConnectionListener,
		ServiceCallback {

	private ChatCallback chatCallback;

	private IBinder binder;
	XmppConnectionManager connection;

	private ActivityManager activityManager;

	/**
	 * True while bound with the login action; connectionFailed then returns after telling the
	 * listener, so no retry alarm is set.
	 */
	private boolean loginBinding;

	Handler handler;
	Thread connectThread;

	/**
	 * -1 after a failure or before any connect, 1 while connecting, 0 once connected.
	 */
	int state;
	private ChatServiceListener listener;
	/**
	 * Seconds until the next retry alarm; starts at 5 and returns to 5 on each successful connect.
	 */
	private int reconnectDelay;
	private PendingIntent reconnectIntent;
	private Intent reconnectAlarmIntent = new Intent(
			"com.mirizo.winbei.RECONNECT_ALARM");
	private BroadcastReceiver reconnectReceiver = new ReconnectReceiver(this);

	/**
	 * The dead connection is dropped first, and logout returns before the listener hears anything.
	 * The alarm is cancelled whenever no retry should follow.
	 */
	final void connectionFailed(String reason) {

		state = -1;
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
		if (TextUtils.equals(reason, "logout")) {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(reconnectIntent);
			return;
		}
		if (listener != null) {
			listener.onStatusChanged(state, reason);
			if (loginBinding) return;
		}

		// Without network no alarm is kept; onNetworkChanged reconnects once connectivity returns.
		if (NetworkUtil2.getNetworkType(this) == 0) {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(reconnectIntent);
			return;
		}
		String account = PreferenceUtil.getString(this, "account", "");
		String password = PreferenceUtil.getString(this, "password", "");
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			L.d("account = null || password = null");
			return;
		}

		// Example: successive failures set retries after 5, 10, 20, 40, 80, 160 and 320 seconds;
		// the next doubling gives 640, which is clamped to 600 and stays there until setConnected
		// resets it.
		if (PreferenceUtil.getBoolean(this, "reconnect", true)) {
			L.d("connectionFailed(): registering reconnect in " + reconnectDelay
					+ "s");
			((AlarmManager) getSystemService(ALARM_SERVICE)).set(
					AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
							+ reconnectDelay * 1000, reconnectIntent);
			reconnectDelay *= 2;
			if (reconnectDelay > 600) reconnectDelay = 600;

		} else {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(reconnectIntent);
		}
	}

	final void postDisconnected() {
		handler.post(new StateRunnable(this));
	}

	final void setConnected() {
		state = 0;
		reconnectDelay = 5;
		if (listener != null) listener.onStatusChanged(state, "");
	}

	final void postConnecting() {
		handler.post(new ConnectedRunnable(this));
	}

	final void setConnecting() {
		state = 1;
		if (listener != null) listener.onStatusChanged(state, "");
	}

	/**
	 * The handler binds to the thread that constructs the service, so posted runnables run there
	 * and not on the login thread.
	 */
	public ChatService() {
		binder = new ChatBinder(this);
		handler = new Handler();
		state = -1;
		reconnectDelay = 5;
	}

	/**
	 * Loss of network fails the connection. Regained network reconnects with the stored
	 * credentials, but only when not connected and reconnect is enabled.
	 */
	@Override
	public void onNetworkChanged() {

		if (NetworkUtil2.getNetworkType(this) == 0) {
			connectionFailed("network error");
		} else

		if (!isConnected()) {
			String account = PreferenceUtil.getString(this, "account", "");
			String password = PreferenceUtil.getString(this, "password", "");
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) return;
			if (PreferenceUtil.getBoolean(this, "reconnect", true)) connect(
					account, password);
		}

	}

	public void setChatCallback(ChatCallback chatCallback) {
		this.chatCallback = chatCallback;
	}

	/**
	 * setChatCallback must be called first; a null callback throws here.
	 */
	public void onChatMessage(ChatRoomMessageObject Message) {
		chatCallback.onMessageReceived(Message);
		handler.post(new MessageRunnable(this));
	}

	public void onStatusChanged(String remoteUserId) {
	}

	public void setListener(ChatServiceListener listener) {
		this.listener = listener;
	}

	public void disconnectWithReason(String reason) {
		handler.post(new DisconnectRunnable(this, reason));
	}

	/**
	 * A second call while connectThread is set only logs and returns.
	 */
	public void connect(String account, String password) {
		if (NetworkUtil2.getNetworkType(this) == 0) {

			connectionFailed("network error");
		} else if (connectThread != null) {
			L.i("a connection is still goign on!");
		} else {
			connectThread = new LoginThread(this, account, password);
			connectThread.start();
		}
	}

	/**
	 * Returns false when there is no network or no connection; the no-network case also fails the
	 * connection.
	 */
	public boolean joinRoom(MultiUserChat m, String userId, String talkTo) {
		if (NetworkUtil2.getNetworkType(this) == 0) {

			connectionFailed("network error");
		} else if (connection != null) {
			return connection.joinRoom(m, userId, talkTo);

		}
		return false;
	}

	public MultiUserChat getChatRoom(String talkTo, String userId) {
		if (NetworkUtil2.getNetworkType(this) == 0) {

			connectionFailed("network error");
			return null;
		} else if (connection != null) return connection.getChatRoom(talkTo,
				userId);
		return null;
	}

	public void clearListener() {
		listener = null;

	}

	/**
	 * Interrupts any login thread and waits up to 50 ms for it, then closes the connection and
	 * runs connectionFailed with logout. Returns false when there was no connection.
	 */
	public boolean disconnect() {
		boolean result = false;
		if (connectThread != null) synchronized (connectThread) {
			try {
				connectThread.interrupt();
				connectThread.join(50L);
			} catch (InterruptedException e) {
				L.e("doDisconnect: failed catching connecting thread");
			} finally {
				connectThread = null;
			}
		}
		if (connection != null) {
			result = connection.disconnect();
			connection = null;
		}
		connectionFailed("logout");
		return result;
	}

	public boolean isConnected() {
		return connection != null ? connection.isConnected() : false;
	}

	/**
	 * Compares the package of the top activity of the most recent task with this app's package; an
	 * empty task list counts as background.
	 */
	public boolean isAppForeground() {
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		boolean isForeground = runningTaskInfos.size() > 0
				&& TextUtils.equals(getPackageName(),
						runningTaskInfos.get(0).topActivity.getPackageName());
		return isForeground;
	}

	/**
	 * Posts reconnectTask at once; this service is registered in
	 * BaseFragmentActivity.resumeListeners.
	 */
	@Override
	public void refresh() {
		handler.post(reconnectTask);

	}

	@Override
	public IBinder onBind(Intent intent) {

		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)
				&& TextUtils.equals(action, "com.mirizo.winbei.chat.login"))
			loginBinding = true;
		else
			loginBinding = false;

		return binder;
	}

	/**
	 * The PendingIntent and the receiver share the RECONNECT_ALARM action, so the alarm set in
	 * connectionFailed reaches reconnectReceiver, which is registered as not exported.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		ChatBroadcastReceiver.listeners.add(this);
		BaseFragmentActivity.resumeListeners.add(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		reconnectIntent = PendingIntent.getBroadcast(this, 0,
				reconnectAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		registerReceiver(reconnectReceiver, new IntentFilter(
				"com.mirizo.winbei.RECONNECT_ALARM"), RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		ChatBroadcastReceiver.listeners.remove(this);
		BaseFragmentActivity.resumeListeners.remove(this);

		((AlarmManager) getSystemService(ALARM_SERVICE))
				.cancel(reconnectIntent);
		unregisterReceiver(reconnectReceiver);
		// disconnect also calls connectionFailed with "logout", which cancels the alarm a second
		// time.
		disconnect();

	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);

		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)
				&& TextUtils.equals(action, "com.mirizo.winbei.chat.login"))
			loginBinding = true;
		else
			loginBinding = false;
	}

	/**
	 * A sticky restart may deliver a null intent, hence the check. The boot action connects only
	 * when the stored account and password are both non-empty.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if (TextUtils.equals(action,
					"com.mirizo.winbei.action.BOOT_COMPLETED")) {

				// 未登录不处理
				String account = PreferenceUtil.getString(this, "account",
						"");
				String password = PreferenceUtil.getString(this,
						"password", "");
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
					;
				else {
					connect(account, password);

				}
			}
		}
		// 避免反复执行重连线程
		handler.removeCallbacks(reconnectTask);
		handler.postDelayed(reconnectTask, 1000);
		return Service.START_STICKY;
	}

	/**
	 * Returning true makes later binds call onRebind, which recomputes loginBinding the same way
	 * onBind does.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	Runnable reconnectTask = new ReconnectRunnable(this);
}
