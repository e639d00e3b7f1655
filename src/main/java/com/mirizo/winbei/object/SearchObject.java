/*
 * Groups search results by kind into lists of articles, rooms, hot-spot articles and users, plus
 * one TotalCount. Each list stays null when its key is absent, so check it before iterating.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchObject implements Serializable {
	private static final long				serialVersionUID	= 1L;
	@JsonProperty("Article")
	private ArrayList<ArticleObject>		article;
	@JsonProperty("Room")
	private ArrayList<CircleObject>			circle;
	/**
	 * HotSpot entries are parsed as ArticleObject like Article, but they land in the field named
	 * topic, whose accessors are getTopic and setTopic.
	 */
	@JsonProperty("HotSpot")
	private ArrayList<ArticleObject>		topic;
	/**
	 * A single count for the whole response; nothing here ties it to the size of any one list.
	 */
	@JsonProperty("TotalCount")
	private int								totalCount;
	@JsonProperty("User")
	private ArrayList<UserSimple>			user;

	public ArrayList<ArticleObject> getArticle() {
		return this.article;
	}

	public ArrayList<CircleObject> getCircle() {
		return this.circle;
	}

	public ArrayList<ArticleObject> getTopic() {
		return this.topic;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	public ArrayList<UserSimple> getUser() {
		return this.user;
	}

	public void setArticle(ArrayList<ArticleObject> article) {
		this.article = article;
	}

	public void setCircle(ArrayList<CircleObject> circle) {
		this.circle = circle;
	}

	public void setTopic(ArrayList<ArticleObject> topic) {
		this.topic = topic;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUser(ArrayList<UserSimple> user) {
		this.user = user;
	}
}
