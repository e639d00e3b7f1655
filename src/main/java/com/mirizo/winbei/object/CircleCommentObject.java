/*
 * Holds one circle comment read from server JSON, with its text, time and rank. It also carries
 * three nested objects: client info, the room as a CircleObject and the author as a UserSimple.
 * Each annotated field is filled directly, and the accessors pass values through unchanged.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CircleCommentObject implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ClientInfo")
	private ClientInfoObject clientInfo;

	@JsonProperty("Content")
	private String content;

	@JsonProperty("Id")
	private int id;

	@JsonProperty("PostTime")
	private String postTime;

	/**
	 * Rank is a plain int with no range check, and it reads 0 when the key is absent.
	 */
	@JsonProperty("Rank")
	private int rank;

	/**
	 * Each nested object is parsed by its own type's rules and stays null if its key is missing.
	 */
	@JsonProperty("Room")
	private CircleObject room;

	@JsonProperty("User")
	private UserSimple user;

	public ClientInfoObject getClientInfo() {
		return clientInfo;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getPostTime() {
		return postTime;
	}

	public int getRank() {
		return rank;
	}

	public CircleObject getRoom() {
		return room;
	}

	public UserSimple getUser() {
		return user;
	}

	public void setClientInfo(ClientInfoObject clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRoom(CircleObject room) {
		this.room = room;
	}

	public void setUser(UserSimple user) {
		this.user = user;
	}

}
