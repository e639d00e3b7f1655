/*
 * Holds one message entry parsed from JSON. It has scalar fields such as Id, Type, SubType, Count
 * and IsNew, plus nested article, comment, user and room objects that the parser builds from their
 * own keys. Keys not declared here are ignored. Which nested objects are filled depends on the
 * payload: any that are absent stay null, and absent numbers read as 0.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageObject implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty(value = "Article")
	private ArticleObject article;
	@JsonProperty(value = "Comment")
	private CommentsObject comment;
	@JsonProperty(value = "Count")
	private int count;
	@JsonProperty(value = "Fan")
	private UserSimple fans;
	@JsonProperty(value = "ForwardArticle")
	private ArticleObject forwardArticle;
	@JsonProperty(value = "Id")
	private int id;
	@JsonProperty(value = "IsNew")
	private boolean isNew;
	@JsonProperty(value = "Message")
	private String  message;
	@JsonProperty(value = "PostTime")
	private String  postTime;
	@JsonProperty(value = "Reason")
	private String  reason;
	@JsonProperty(value = "Room")
	private CircleObject circle;
	/**
	 * The constants in MessageType and MessageSubType both start at 100 and overlap, so a raw
	 * number here can only be read correctly when it is known whether it came from SubType or
	 * Type.
	 */
	@JsonProperty(value = "SubType")
	private int subType;
	@JsonProperty(value = "Type")
	private int type;
	@JsonProperty(value = "User")
	private UserSimple user;

	public ArticleObject getArticle() {
		return article;
	}

	public CommentsObject getComment() {
		return comment;
	}

	public int getCount() {
		return count;
	}

	public UserSimple getFans() {
		return fans;
	}

	public ArticleObject getForwardArticle() {
		return forwardArticle;
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getPostTime() {
		return postTime;
	}

	public String getReason() {
		return reason;
	}

	public CircleObject getRoom() {
		return circle;
	}

	public int getSubType() {
		return subType;
	}

	public int getType() {
		return type;
	}

	public UserSimple getUser() {
		return user;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setArticle(ArticleObject article) {
		this.article = article;
	}

	public void setComment(CommentsObject comment) {
		this.comment = comment;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFans(UserSimple fans) {
		this.fans = fans;
	}

	public void setForwardArticle(ArticleObject forwardArticle) {
		this.forwardArticle = forwardArticle;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRoom(CircleObject circle) {
		this.circle = circle;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(UserSimple user) {
		this.user = user;
	}
}
