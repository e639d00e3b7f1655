/*
 * Represents one chat room message, mixing values read from server JSON with values that have no
 * JSON binding. Only the five fields annotated with JsonProperty take the server's capitalized
 * keys. The other fields, including an XMPP Message packet from the Smack library, are set through
 * the plain setters.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jivesoftware.smack.packet.Message;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomMessageObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These unannotated fields get no value from the capitalized server keys. Jackson would only
	 * match keys equal to the bean names, such as "userId".
	 */
	private int mUserId;
	private boolean mFromMe;
	private String mJid;
	private String mName;
	/**
	 * Java serialization of this object also writes the packet. When the packet is non-null, its
	 * class must be Serializable, or writing throws NotSerializableException.
	 */
	private Message msgPacket;
	private int receiveStatus;

	@JsonProperty("Id")
	private int mId;

	@JsonProperty("CreateDate")
	private String mCreateDate;

	@JsonProperty("Content")
	private String mContent;

	@JsonProperty("Sender")
	private UserSimple mSender;
	
	@JsonProperty("PostTime")
	private String mPostTime;

	public String getContent() {
		return mContent;
	}

	public String getCreateDate() {
		return mCreateDate;
	}

	public boolean getFromMe() {
		return mFromMe;
	}

	public int getId() {
		return mId;
	}

	public String getJid() {
		return mJid;
	}

	public Message getMsgPacket() {
		return msgPacket;
	}

	public String getName() {
		return mName;
	}

	public String getPostTime() {
		return mPostTime;
	}

	public int getReceiveStatus() {
		return receiveStatus;
	}

	public UserSimple getSender() {
		return mSender;
	}

	public int getUserId() {
		return mUserId;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public void setCreateDate(String mCreateDate) {
		this.mCreateDate = mCreateDate;
	}

	public void setFromMe(boolean mFromMe) {
		this.mFromMe = mFromMe;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public void setJid(String mJid) {
		this.mJid = mJid;
	}

	public void setMsgPacket(Message msgPacket) {
		this.msgPacket = msgPacket;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setPostTime(String mPostTime) {
		this.mPostTime = mPostTime;
	}

	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public void setSender(UserSimple mSender) {
		this.mSender = mSender;
	}

	public void setUserId(int mUserId) {
		this.mUserId = mUserId;
	}

}
