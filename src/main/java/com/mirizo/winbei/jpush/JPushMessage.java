/*
 * Holds one JPush custom message as a serializable bean: title, text, the parsed extra payload, a
 * message id, a push id and the app key. Jackson mapping ignores unknown JSON properties.
 * JPushReceiver.parseMessage fills it, storing a hash of the push message id as msgId and leaving
 * pushId unset.
 */
package com.mirizo.winbei.jpush;

import com.mirizo.winbei.object.PushExtra;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 极光推送消息实体
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class JPushMessage implements Serializable {

	/**
	 * A fixed value keeps earlier serialized forms readable after fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 透传消息标题
	 */
	private String title;

	/**
	 * 透传消息内容
	 */
	private String message;

	/**
	 * 透传消息的内容附加信息
	 */
	private PushExtra extar;

	/**
	 * 透传消息的推送ID
	 */
	private int msgId;

	/**
	 * JPushReceiver never sets this, so messages it builds keep 0 here.
	 */
	private int pushId;

	/**
	 * app appkey
	 */
	private String appKey;

	public String getAppKey() {
		return appKey;
	}

	public PushExtra getExtar() {
		return extar;
	}

	public String getMessage() {
		return message;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getPushId() {
		return pushId;
	}

	public String getTitle() {
		return title;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setExtar(PushExtra extar) {
		this.extar = extar;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setPushId(int pushId) {
		this.pushId = pushId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
