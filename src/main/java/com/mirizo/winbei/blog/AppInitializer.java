/*
 * Keeps app settings in the SharedPreferences file "settings_android" and mirrors the latest
 * values in the static currentSettings. saveSettings writes every field and then replaces the
 * cached object. readSettings builds a fresh object from the stored values and falls back to
 * defaults for missing keys. loadSettings refreshes the cache from storage, so both directions
 * must use the same key names.
 */
package com.mirizo.winbei.blog;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirizo.winbei.object.SettingsObject;

public class AppInitializer {

	/**
	 * Holds a default-constructed object until loadSettings or saveSettings replaces it;
	 * loadSettings with a null context sets it to null.
	 */
	public static SettingsObject currentSettings = new SettingsObject();

	public static void loadSettings(Context context) {
		currentSettings = readSettings(context);
	}

	public static void saveSettings(Context context, SettingsObject settings) {
		if (context == null || settings == null) {
			return;
		}

		// 声明一个存储对象,通过SharedPreferences 的 edit() 方法取得
		SharedPreferences.Editor editor = context.getSharedPreferences("settings_android",
				Context.MODE_APPEND).edit();
		editor.putBoolean("pushOnOff", settings.getPushOnOff());
		editor.putString("receiveTime", settings.getReceiveTime());
		editor.putBoolean("ringtone", settings.getRingtone());
		editor.putBoolean("atMe", settings.getAtMe());
		editor.putBoolean("comment", settings.getComment());
		editor.putBoolean("fans", settings.getFans());
		editor.putInt("fontSize", settings.getFontSize());
		editor.putBoolean("nightMode", settings.getNightMode());
		editor.putInt("versionCode", settings.getVersionCode());
		editor.putString("versionName", settings.getVersionName());
		editor.putBoolean("firstRun", settings.getFirstRun());
		// commit writes before returning, so a readSettings right after this sees the new values.
		editor.commit();
		currentSettings = settings;
	}

	public static SettingsObject readSettings(Context context) {
		if (context == null) {
			return null;
		}
		SettingsObject settings = new SettingsObject();
		SharedPreferences pre = context.getSharedPreferences("settings_android",
				Context.MODE_APPEND);
		// Defaults apply only to keys never saved: on a first run push and ringtone are on,
		// firstRun is true, fontSize is 0 and versionCode is 1.
		settings.setPushOnOff(pre.getBoolean("pushOnOff", true));
		settings.setReceiveTime(pre.getString("receiveTime", "7:00-24:00"));
		settings.setRingtone(pre.getBoolean("ringtone", true));
		settings.setAtMe(pre.getBoolean("atMe", false));
		settings.setComment(pre.getBoolean("comment", false));
		settings.setFans(pre.getBoolean("fans", false));
		settings.setFontSize(pre.getInt("fontSize", 0));
		settings.setVersionCode(pre.getInt("versionCode", 1));
		settings.setVersionName(pre.getString("versionName", "1.0.0.1"));
		settings.setFirstRun(pre.getBoolean("firstRun", true));
		settings.setNightMode(pre.getBoolean("nightMode", false));
		return settings;
	}
}
