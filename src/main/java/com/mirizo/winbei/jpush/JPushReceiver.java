/*
 * Receives JPush broadcasts, logs each one and forwards new registration ids. When the main
 * activity is not in the foreground, it turns custom messages into system notifications.
 * parseMessage maps the extras and the extra JSON into a JPushMessage, and processCustomMessage
 * then picks a path by subtype. Subtype 120 is an article notice, keyed by message id, that opens
 * the article. Every other subtype is a room notice, keyed by room id, whose text starts with a
 * running count. The static roomMessageCounts map is the shared state: parseMessage increments a
 * room's count and processCustomMessage reads it. Only extras whose push environment is "release"
 * are shown.
 */
package com.mirizo.winbei.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import cn.jpush.android.api.JPushInterface;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.PushExtra;
import com.mirizo.winbei.view.MainActivity;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 * 极光推送广播接收者
 * 
 */
public class JPushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	// 缓存的消息数量
	public static SparseIntArray roomMessageCounts = new SparseIntArray();

	// 把所有的 intent extra 数据拼成字符串
	private static String bundleToString(Bundle bundle) {
		// The notification id and the connection flag are stored as int and boolean, so they are
		// read with matching getters. Every other key is read with getString, so any non-string
		// value appears as null.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// Returns before parsing, so messages that arrive while the app is in front neither notify
		// nor raise any room count.
		if (MainActivity.isForeground)
			return;
		JPushMessage message = parseMessage(bundle);
		Log.d(TAG, "[JPushReceiver] processCustomMessage" + message.toString());
		// A JSON parse failure leaves the extra null and ends here. Room counts were already
		// raised during parsing, so non-release messages still count.
		if (message.getExtar() == null
				|| !"release".equals(message.getExtar().getPushEnv()))
			return;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 推送类型：文章消息、直播间消息
		String defaultTitle = context.getString(R.string.app_name);
		int subType = message.getExtar().getSubType();
		if (subType == 120) {
			String title = !TextUtils.isEmpty(message.getTitle()) ? message
					.getTitle() : defaultTitle;
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.putExtra("articleId", message.getExtar()
					.getArticleId());
			// The message-id hash is the request code, so each article gets its own pending intent
			// carrying its own articleId.
			PendingIntent mainPendingIntent = PendingIntent.getActivity(
					context, message.getMsgId(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(context)
					.setContentTitle(title).setContentText(message.getMessage())
					.setContentIntent(mainPendingIntent).build();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = message.getMessage();
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_SHOW_LIGHTS;
			// Using the message id as the notification id makes separate articles stack rather
			// than replace each other.
			nm.notify(message.getMsgId(), notification);
		} else {
			// 带消息数量前缀的内容
			if (SessionManager.getInstance(context).isLoggedIn()) {
				String title = !TextUtils.isEmpty(message.getTitle()) ? message
						.getTitle() : defaultTitle;
				// Example: the first message for room 5 was counted as 1 in parseMessage, so the
				// text reads "[1条]" plus the message body.
				int count = JPushReceiver.roomMessageCounts.get(message
						.getExtar().getRoomId());
				String suffixTitle = "[" + count + "条]"
						+ message.getMessage();
				Intent mainIntent = new Intent(context, MainActivity.class);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.putExtra("current_page", 1);
				mainIntent.putExtra("roomId", message.getExtar()
						.getRoomId());
				// The room id is the request code, so later messages for one room reuse that
				// pending intent, and FLAG_UPDATE_CURRENT refreshes its extras.
				PendingIntent mainPendingIntent = PendingIntent.getActivity(
						context, message.getExtar().getRoomId(), mainIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				Notification notification = new Notification.Builder(context)
						.setContentTitle(title).setContentText(suffixTitle)
						.setContentIntent(mainPendingIntent).build();
				notification.icon = R.drawable.ic_launcher;
				notification.tickerText = message.getMessage();
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.when = System.currentTimeMillis();
				notification.flags = Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_SHOW_LIGHTS;
				// A fixed id per room replaces the earlier notification, leaving one entry per
				// room that shows the latest text and count.
				nm.notify(message.getExtar().getRoomId(), notification);
			}
		}
	}

	/**
	 * 获取推送实体对象
	 */
	private JPushMessage parseMessage(Bundle bundle) {
		JPushMessage message = new JPushMessage();
		message.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
		message.setMessage(bundle.getString(JPushInterface.EXTRA_MESSAGE));
		message.setAppKey(bundle.getString(JPushInterface.EXTRA_APP_KEY));
		// The push message id is turned into an int by hashing its string form. An absent id
		// becomes "null", so all such messages share one hash.
		message.setMsgId(String.valueOf(bundle.get(JPushInterface.EXTRA_MSG_ID)).hashCode());
		try {
			PushExtra pushExtras = new ObjectMapper().readValue(
					bundle.getString(JPushInterface.EXTRA_EXTRA), PushExtra.class);
			message.setExtar(pushExtras);
			// Only room messages are counted; article messages (subtype 120) leave the map
			// unchanged.
			if (pushExtras.getSubType() != 120) {
				int roomId = pushExtras.getRoomId();
				int count = roomMessageCounts.get(roomId);
				// Pre-increment stores the old count plus one, and a first message for a room
				// stores 1.
				roomMessageCounts.put(roomId, ++count);
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return message;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[JPushReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + bundleToString(bundle));
		// Only a registration id and a custom message lead to further action; every other action
		// is only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[JPushReceiver] 接收Registration Id : " + regId);
			RegistrationIdHandler.onRegistrationId(context, regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[JPushReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[JPushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[JPushReceiver] 用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE
				.equals(intent.getAction())) {
			// Read from the intent with a default of false, so a missing flag logs as
			// disconnected.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[JPushReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[JPushReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

}
