/*
 * Holds one article hit from a search: its Id, Title, Summary, author, and post and update times.
 * The JSON keys are bound on the setters, so parsing goes through them into the m-prefixed fields,
 * and unknown keys are skipped.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchArticleObject implements Serializable {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Built by the parser from the nested Author object; it stays null when the key is absent.
	 */
	private UserSimple			mAuthor;
	private int					mId;
	/**
	 * PostTime and UpdateTime are kept as raw strings; no date parsing happens here.
	 */
	private String				mPostTime;
	private String				mSummary;
	private String				mTitle;
	private String				mUpdateTime;

	public UserSimple getAuthor() {
		return mAuthor;
	}

	public int getId() {
		return mId;
	}

	public String getPostTime() {
		return mPostTime;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	@JsonProperty(value = "Author")
	public void setAuthor(UserSimple author) {
		this.mAuthor = author;
	}

	@JsonProperty(value = "Id")
	public void setId(int Id) {
		this.mId = Id;
	}

	@JsonProperty(value = "PostTime")
	public void setPostTime(String postTime) {
		this.mPostTime = postTime;
	}

	@JsonProperty(value = "Summary")
	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	@JsonProperty(value = "Title")
	public void setTitle(String title) {
		this.mTitle = title;
	}

	@JsonProperty(value = "UpdateTime")
	public void setUpdateTime(String updateTime) {
		this.mUpdateTime = updateTime;
	}
}
