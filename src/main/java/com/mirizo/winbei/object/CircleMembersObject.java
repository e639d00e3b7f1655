/*
 * Holds one member entry of a circle as read from JSON. Jackson fills each private field from the
 * capitalized key named in its @JsonProperty and skips any key not listed, and the accessors only
 * read or replace those fields. The entry nests the member's UserSimple and the whole CircleObject
 * it belongs to, so one payload carries both the person and the room.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CircleMembersObject implements Serializable {
	/**
	 * Java serialization writes the nested UserSimple and CircleObject along with the member, so
	 * both of those types must be serializable too.
	 */
	private static final long serialVersionUID = 1L;
	@JsonProperty("CreateTime")
	private String mCreateTime;
	@JsonProperty("Grade")
	private int mGrade;
	@JsonProperty("Id")
	private int mId;
	@JsonProperty("IsAdmin")
	private boolean mIsAdmin;
	/**
	 * The JSON key is spelled "IsFobidden" exactly, so changing the key text would stop this flag
	 * being read from payloads that use this spelling.
	 */
	@JsonProperty("IsFobidden")
	private boolean mIsFobidden;
	@JsonProperty("IsForbidSpeak")
	private boolean mIsForbidSpeak;
	@JsonProperty("IsOnline")
	private boolean mIsOnline;
	@JsonProperty("Member")
	private UserSimple mMember;
	@JsonProperty("NickName")
	private String mNickName;
	@JsonProperty("Room")
	private CircleObject mRoom;
	@JsonProperty("Summary")
	private String mSummary;
	@JsonProperty("ValidTime")
	private String mValidTime;

	public String getCreateTime() {
		return mCreateTime;
	}

	public int getGrade() {
		return mGrade;
	}

	public int getId() {
		return mId;
	}

	public boolean getIsIsForbidSpeak() {
		return mIsForbidSpeak;
	}

	public boolean getIsIsOnline() {
		return mIsOnline;
	}

	public UserSimple getMember() {
		return mMember;
	}

	public String getNickName() {
		return mNickName;
	}

	public CircleObject getRoom() {
		return mRoom;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getValidTime() {
		return mValidTime;
	}

	public boolean isIsAdmin() {
		return mIsAdmin;
	}

	public boolean isIsFobidden() {
		return mIsFobidden;
	}

	public void setCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public void setGrade(int mGrade) {
		this.mGrade = mGrade;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public void setIsAdmin(boolean mIsAdmin) {
		this.mIsAdmin = mIsAdmin;
	}

	public void setIsFobidden(boolean mIsFobidden) {
		this.mIsFobidden = mIsFobidden;
	}

	public void setIsForbidSpeak(boolean mIsForbidSpeak) {
		this.mIsForbidSpeak = mIsForbidSpeak;
	}

	public void setIsOnline(boolean mIsOnline) {
		this.mIsOnline = mIsOnline;
	}

	public void setMember(UserSimple mMember) {
		this.mMember = mMember;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public void setRoom(CircleObject mRoom) {
		this.mRoom = mRoom;
	}

	public void setSummary(String mSummary) {
		this.mSummary = mSummary;
	}

	public void setValidTime(String mValidTime) {
		this.mValidTime = mValidTime;
	}
}
