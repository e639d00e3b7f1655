/*
 * Carries the full detail of one blog post as a serializable bean of private fields with getters
 * and setters. Counts, flags and times are all strings, so any numeric or boolean reading is left
 * to callers. A forwarded post keeps the post it came from as a nested BlogDetailObject, so
 * forward chains form a linked structure that serialization follows link by link.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

/**
 * 微博信息详情
 */
public class BlogDetailObject implements Serializable {

	/**
	 * Fixed serial version; changing it makes earlier serialized detail objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2367841590466551154L;
	/**
	 * Serializing this object succeeds only if the UserSimple held here is itself serializable.
	 */
	private UserSimple mAuthor;
	private String mComments;
	/**
	 * The count is held as text, so callers must parse it and handle null or non-numeric values.
	 */
	private String mCommentsCount;
	private String mContent;
	private String mForwardCount;
	private String mForwardFromArticelId;
	/**
	 * The favorite and recommend flags are strings too, with no encoding enforced here.
	 */
	private String mIsFavorite;
	private String mIsRecomment;
	private String mID;
	/**
	 * Self-reference to the forwarded original; it stays null until setOriginForwardArticle is
	 * called.
	 */
	private BlogDetailObject mOriginForwardArticle;
	private String mPostTime;
	private String mPostTimeUtc;
	private String mReadCount;
	private String mRecommentCount;
	private String mTitle;
	private String mUpdateTime;
	private String mUpdateTimeUtc;

	public UserSimple getAuthor() {
		return mAuthor;
	}

	public String getComments() {
		return mComments;
	}

	public String getCommentsCount() {
		return mCommentsCount;
	}

	public String getContent() {
		return mContent;
	}

	public String getForwardCount() {
		return mForwardCount;
	}

	public String getForwardFromArticelId() {
		return mForwardFromArticelId;
	}

	/**
	 * Reads the mID field; this accessor is named getId, while BlogObject uses getID.
	 */
	public String getId() {
		return mID;
	}

	public String getIsFavorite() {
		return mIsFavorite;
	}

	public String getIsRecomment() {
		return mIsRecomment;
	}

	/**
	 * Returns the nested object itself, so changes made through it show up in this post.
	 */
	public BlogDetailObject getOriginForwardArticle() {
		return mOriginForwardArticle;
	}

	public String getPostTime() {
		return mPostTime;
	}

	public String getPostTimeUtc() {
		return mPostTimeUtc;
	}

	public String getReadCount() {
		return mReadCount;
	}

	public String getRecommentCount() {
		return mRecommentCount;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	public String getUpdateTimeUtc() {
		return mUpdateTimeUtc;
	}

	public void setAuthor(UserSimple mAuthor) {
		this.mAuthor = mAuthor;
	}

	public void setComments(String mComments) {
		this.mComments = mComments;
	}

	public void setCommentsCount(String mCommentsCount) {
		this.mCommentsCount = mCommentsCount;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public void setForwardCount(String mForwardCount) {
		this.mForwardCount = mForwardCount;
	}

	public void setForwardFromArticelId(String mForwardFromArticelId) {
		this.mForwardFromArticelId = mForwardFromArticelId;
	}

	public void setId(String mID) {
		this.mID = mID;
	}

	public void setIsFavorite(String mIsFavorite) {
		this.mIsFavorite = mIsFavorite;
	}

	public void setIsRecomment(String mIsRecomment) {
		this.mIsRecomment = mIsRecomment;
	}

	public void setOriginForwardArticle(BlogDetailObject mOriginForwardArticle) {
		this.mOriginForwardArticle = mOriginForwardArticle;
	}

	public void setPostTime(String mPostTime) {
		this.mPostTime = mPostTime;
	}

	public void setPostTimeUtc(String mPostTimeUtc) {
		this.mPostTimeUtc = mPostTimeUtc;
	}

	public void setReadCount(String mReadCount) {
		this.mReadCount = mReadCount;
	}

	public void setRecommentCount(String mRecommentCount) {
		this.mRecommentCount = mRecommentCount;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setUpdateTime(String mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}

	public void setUpdateTimeUtc(String mUpdateTimeUtc) {
		this.mUpdateTimeUtc = mUpdateTimeUtc;
	}

}
