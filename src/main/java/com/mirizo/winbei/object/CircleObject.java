/*
 * Models a circle (room) as delivered in JSON. Jackson maps each capitalized key named in
 * @JsonProperty onto a private field and ignores keys not listed, and each accessor reads or
 * writes a single field. Besides its own settings and counters, it embeds the creator as a
 * UserSimple, the last chat message, a comments ranking and a tag list, so one object is enough to
 * show a room entry. Values are kept as the server sent them; no method here checks ranges,
 * recomputes counts or converts times.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Because of ignoreUnknown, the server can add keys without breaking parsing of this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CircleObject implements Serializable {
	/**
	 * Java serialization also writes every nested object held here (UserSimple,
	 * ChatRoomMessageObject, CircleCommentsRankingObject and the tag list), so each of those must
	 * be serializable for writing a CircleObject to succeed.
	 */
	private static final long serialVersionUID = 1L;
	@JsonProperty("ApproveType")
	private int mApproveType;// 加入圈方式，审核/入会费
	@JsonProperty("Avatar")
	private String mAvatar;// 圈头像Url
	@JsonProperty("Bullitin")
	private String mBullitin;// 公告
	@JsonProperty("CommentsRanking")
	private CircleCommentsRankingObject commentsRanking;
	@JsonProperty("CreateDate")
	private String mCreateDate;// 创建时间
	@JsonProperty("Creater")
	private UserSimple mCreateUser;// 创建者
	/**
	 * A raw string, like the other time fields here. The IsExpiration flag is a separate server
	 * value and is not derived from this time.
	 */
	@JsonProperty("ExpirationTime")
	private String expirationTime;
	@JsonProperty("IsExpiration")
	private boolean isExpiration;
	@JsonProperty("IsSupportExperience")
	private boolean isSupportExperience;// 是否支持体验会员
	@JsonProperty("JoinTime")
	private String joinTime;// 加圈时间
	@JsonProperty("Id")
	private int mId;
	@JsonProperty("IsJoined")
	private boolean mIsJoined;// 是否加入圈
	@JsonProperty("IsPublic")
	private boolean mIsPublic;
	@JsonProperty("Jid")
	private String mJid;// im room id
	@JsonProperty("LastChatMessage")
	private ChatRoomMessageObject mLastChatMessage;
	@JsonProperty("MaxUser")
	private int mMaxUser;// 最大用户数
	@JsonProperty("MemberCount")
	private int mMemberCount;// 人数
	@JsonProperty("Name")
	private String mName;// 名称
	@JsonProperty("OnlineMemberCount")
	private int mOnlineMemberCount;// 在线数
	/**
	 * A boxed Double, so it stays null when the payload has no Price, whereas int fields such as
	 * MaxUser fall back to 0; unboxing it without a null check throws.
	 */
	@JsonProperty("Price")
	private Double mPrice;// 价格
	@JsonProperty("PushSwitch")
	private int pushSwitch;
	@JsonProperty("RoomAge")
	private String mRoomAge;// 年龄要求
	/**
	 * The grade and its three point values are stored independently, and nothing here relates
	 * them. For example, with start 100, current 150 and end 200, (150 - 100) * 100 / (200 - 100)
	 * gives 50. If start equals end, that integer division throws.
	 */
	@JsonProperty("RoomGrade")
	private int roomGrade;
	@JsonProperty("RoomGradeCurrentPoint")
	private int roomGradeCurrentPoint;
	@JsonProperty("RoomGradeEndPoint")
	private int roomGradeEndPoint;
	@JsonProperty("RoomGradeStartPoint")
	private int roomGradeStartPoint;
	@JsonProperty("Summary")
	private String mSummary;// 简介
	/**
	 * Stays null when the payload lacks Tags; otherwise it holds the list that Jackson builds
	 * while reading.
	 */
	@JsonProperty("Tags")
	private ArrayList<String> mTags;
	/**
	 * Kept as received; no method in this class changes it when messages are read.
	 */
	@JsonProperty("UnReadMessageCount")
	private int unReadMessageCount;
	@JsonProperty("UserCanExperience")
	private boolean userCanExperience;// 用户是否可体验

	public int getApproveType() {
		return mApproveType;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public String getBullitin() {
		return mBullitin;
	}

	public CircleCommentsRankingObject getCommentsRanking() {
		return commentsRanking;
	}

	public String getCreateDate() {
		return mCreateDate;
	}

	public UserSimple getCreateUser() {
		return mCreateUser;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public int getId() {
		return mId;
	}

	public boolean getIsJoined() {
		return mIsJoined;
	}

	public boolean getIsPublic() {
		return mIsPublic;
	}

	public String getJid() {
		return mJid;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public ChatRoomMessageObject getLastChatMessage() {
		return mLastChatMessage;
	}

	public int getMaxUser() {
		return mMaxUser;
	}

	public int getMemberCount() {
		return mMemberCount;
	}

	public String getName() {
		return mName;
	}

	public int getOnlineMemberCount() {
		return mOnlineMemberCount;
	}

	public Double getPrice() {
		return mPrice;
	}

	public int getPushSwitch() {
		return pushSwitch;
	}

	public String getRoomAge() {
		return mRoomAge;
	}

	public int getRoomGrade() {
		return roomGrade;
	}

	public int getRoomGradeCurrentPoint() {
		return roomGradeCurrentPoint;
	}

	public int getRoomGradeEndPoint() {
		return roomGradeEndPoint;
	}

	public int getRoomGradeStartPoint() {
		return roomGradeStartPoint;
	}

	public String getSummary() {
		return mSummary;
	}

	/**
	 * Returns the held list itself, not a copy, so any change a caller makes shows up in this
	 * object.
	 */
	public ArrayList<String> getTags() {
		return mTags;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public boolean isExpiration() {
		return isExpiration;
	}

	public boolean isSupportExperience() {
		return isSupportExperience;
	}

	public boolean isUserCanExperience() {
		return userCanExperience;
	}

	public void setApproveType(int mApproveType) {
		this.mApproveType = mApproveType;
	}

	public void setAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public void setBullitin(String mBullitin) {
		this.mBullitin = mBullitin;
	}

	public void setCommentsRanking(CircleCommentsRankingObject commentsRanking) {
		this.commentsRanking = commentsRanking;
	}

	public void setCreateDate(String mCreateDate) {
		this.mCreateDate = mCreateDate;
	}

	public void setCreateUser(UserSimple mCreateUser) {
		this.mCreateUser = mCreateUser;
	}

	public void setExpiration(boolean isExpiration) {
		this.isExpiration = isExpiration;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public void setIsJoined(boolean mIsJoined) {
		this.mIsJoined = mIsJoined;
	}

	public void setIsPublic(boolean mIsPublic) {
		this.mIsPublic = mIsPublic;
	}

	public void setJid(String mJid) {
		this.mJid = mJid;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public void setLastChatMessage(ChatRoomMessageObject mLastChatMessage) {
		this.mLastChatMessage = mLastChatMessage;
	}

	public void setMaxUser(int mMaxUser) {
		this.mMaxUser = mMaxUser;
	}

	public void setMemberCount(int mMemberCount) {
		this.mMemberCount = mMemberCount;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setOnlineMemberCount(int mOnlineMemberCount) {
		this.mOnlineMemberCount = mOnlineMemberCount;
	}

	public void setPrice(Double mPrice) {
		this.mPrice = mPrice;
	}

	public void setPushSwitch(int pushSwitch) {
		this.pushSwitch = pushSwitch;
	}

	public void setRoomAge(String mRoomAge) {
		this.mRoomAge = mRoomAge;
	}

	public void setRoomGrade(int roomGrade) {
		this.roomGrade = roomGrade;
	}

	public void setRoomGradeCurrentPoint(int roomGradeCurrentPoint) {
		this.roomGradeCurrentPoint = roomGradeCurrentPoint;
	}

	public void setRoomGradeEndPoint(int roomGradeEndPoint) {
		this.roomGradeEndPoint = roomGradeEndPoint;
	}

	public void setRoomGradeStartPoint(int roomGradeStartPoint) {
		this.roomGradeStartPoint = roomGradeStartPoint;
	}

	public void setSummary(String mSummary) {
		this.mSummary = mSummary;
	}

	public void setSupportExperience(boolean isSupportExperience) {
		this.isSupportExperience = isSupportExperience;
	}

	public void setTags(ArrayList<String> mTags) {
		this.mTags = mTags;
	}

	public void setUnReadMessageCount(int unReadMessageCount) {
		this.unReadMessageCount = unReadMessageCount;
	}

	public void setUserCanExperience(boolean userCanExperience) {
		this.userCanExperience = userCanExperience;
	}
}
