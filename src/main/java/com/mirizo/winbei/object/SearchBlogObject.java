/*
 * Holds one blog search result, pairing the author as a UserSimple with an id, title, summary and
 * the post and update times, all kept as strings. It is a plain bean with no Jackson or database
 * annotations, so whatever fills it must go through these setters.
 */
package com.mirizo.winbei.object;

public class SearchBlogObject{
	private UserSimple mAuthor;
	private String mId;
	private String mPostTime;
	private String mSummary;
	private String mTitle;
	private String mUpdateTime;
	public UserSimple getAuthor() {
		return mAuthor;
	}
	public String getId() {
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
	public void setAuthor(UserSimple author) {
		this.mAuthor = author;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public void setPostTime(String postTime) {
		this.mPostTime = postTime;
	}
	public void setSummary(String summary) {
		this.mSummary = summary;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public void setUpdateTime(String updateTime) {
		this.mUpdateTime = updateTime;
	}
	
}
