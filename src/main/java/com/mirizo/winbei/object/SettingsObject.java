/*
 * Holds the app's settings in memory as a plain bean: night mode and font size, version code and
 * name, the push switch with its receive time and ringtone, the comment, atMe and fans flags, and
 * a first-run flag. Nothing here reads, persists or validates these values. Every field starts at
 * Java's default of false, 0 or null until its setter is called, so a fresh instance reports
 * everything switched off.
 */
package com.mirizo.winbei.object;

public class SettingsObject{
	private boolean nightMode;
	private int fontSize;
	private int versionCode;
	private String versionName;
	private boolean pushOnOff;
	/**
	 * Kept as a raw string; no format is checked here.
	 */
	private String receiveTime;
	private boolean ringtone;
	private boolean comment;
	private boolean firstRun;
	private boolean atMe;
	private boolean fans;
	
	public boolean getAtMe() {
		return atMe;
	}
	public boolean getComment() {
		return comment;
	}
	public boolean getFans() {
		return fans;
	}
	public boolean getFirstRun() {
		return firstRun;
	}
	public int getFontSize() {
		return fontSize;
	}
	public boolean getNightMode() {
		return nightMode;
	}
	public boolean getPushOnOff() {
		return pushOnOff;
	}
	public String getReceiveTime() {
		return receiveTime;
	}
	public boolean getRingtone() {
		return ringtone;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setAtMe(boolean atMe) {
		this.atMe = atMe;
	}
	public void setComment(boolean comment) {
		this.comment = comment;
	}
	public void setFans(boolean fans) {
		this.fans = fans;
	}
	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}
	public void setPushOnOff(boolean pushOnOff) {
		this.pushOnOff = pushOnOff;
	}
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
	public void setRingtone(boolean ringtone) {
		this.ringtone = ringtone;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
}
