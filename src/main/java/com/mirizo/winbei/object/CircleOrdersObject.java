/*
 * Represents one circle order as read from JSON. It links the paying UserSimple, the CircleObject
 * it concerns and a CircleCommentObject, together with an amount, a status and time strings.
 * Jackson fills the annotated fields by their capitalized keys and drops unknown keys, and the
 * accessors read and write single fields without checks.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CircleOrdersObject implements Serializable {
	/**
	 * Java serialization writes the nested room, user and comment along with the order, so those
	 * types must be serializable.
	 */
	private static final long serialVersionUID = 1L;
	@JsonProperty("CanComment")
	private boolean canComment;
	@JsonProperty("CanRefund")
	private boolean canRefund;
	@JsonProperty("Comment")
	private CircleCommentObject comment;
	@JsonProperty("Coupon")
	private int coupon;
	@JsonProperty("EndTime")
	private String endTime;
	@JsonProperty("Id")
	private int id;
	@JsonProperty("NeedPayIn")
	private boolean needPayIn;
	@JsonProperty("PostTime")
	private String postTime;
	@JsonProperty("RequestReason")
	private String requestReason;
	@JsonProperty("Room")
	private CircleObject room;
	@JsonProperty("StartTime")
	private String startTime;
	/**
	 * The status and the CanComment, CanRefund and NeedPayIn flags are separate server values;
	 * this class does not derive the flags from the status.
	 */
	@JsonProperty("Status")
	private int status;
	/**
	 * A boxed Double, so it is null when SumOfMoney is absent; unboxing it without a check throws
	 * NullPointerException.
	 */
	@JsonProperty("SumOfMoney")
	private Double sumOfMoney;
	/**
	 * Unlike its neighbours, this field has no JSON name, so a capitalized "Type" key is not
	 * mapped onto it. Jackson can reach it only through setType under the name "type"; otherwise
	 * it stays 0 until code sets it.
	 */
	private int type;
	@JsonProperty("User")
	private UserSimple user;

	public CircleCommentObject getComment() {
		return comment;
	}

	public int getCoupon() {
		return coupon;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public String getPostTime() {
		return postTime;
	}

	public String getRequestReason() {
		return requestReason;
	}

	public CircleObject getRoom() {
		return room;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getStatus() {
		return status;
	}

	public Double getSumOfMoney() {
		return sumOfMoney;
	}

	public int getType() {
		return type;
	}

	public UserSimple getUser() {
		return user;
	}

	public boolean isCanComment() {
		return canComment;
	}

	public boolean isCanRefund() {
		return canRefund;
	}

	public boolean isNeedPayIn() {
		return needPayIn;
	}

	public void setCanComment(boolean canComment) {
		this.canComment = canComment;
	}

	public void setCanRefund(boolean canRefund) {
		this.canRefund = canRefund;
	}

	public void setComment(CircleCommentObject comment) {
		this.comment = comment;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNeedPayIn(boolean needPayIn) {
		this.needPayIn = needPayIn;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public void setRequestReason(String requestReason) {
		this.requestReason = requestReason;
	}

	public void setRoom(CircleObject room) {
		this.room = room;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSumOfMoney(Double sumOfMoney) {
		this.sumOfMoney = sumOfMoney;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(UserSimple user) {
		this.user = user;
	}
}
