/*
 * Represents one blog post as a serializable bean of private fields with getters and setters;
 * compared with BlogDetailObject it adds a summary and a list of image strings. All counts, flags
 * and times are strings and are stored unchecked. A forwarded post nests its original as another
 * BlogObject, and BlogCommentsObject refers back to a post through this type.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.List;

/**
 * 微博实体
 */
public class BlogObject implements Serializable {

	/**
	 * Fixed serial version; altering it breaks reading previously serialized posts.
	 */
	private static final long serialVersionUID = 7486206265073965544L;
	private UserSimple mAuthor;
	private String mComments;
	private String mCommentsCount;
	private String mContent;
	private String mForwardCount;
	private String mForwardFromArticelId;
	private String mIsFavorite;
	private String mIsRecomment;
	private String mID;
	/**
	 * Self-reference to the forwarded original, null until setOriginForwardArticle is called;
	 * serialization writes the whole nested chain.
	 */
	private BlogObject mOriginForwardArticle;
	private String mPostTime;
	private String mPostTimeUtc;
	private String mReadCount;
	private String mRecommentCount;
	/**
	 * The summary is separate from mContent, and nothing here derives one from the other.
	 */
	private String mSummary;
	private String mTitle;
	private String mUpdateTime;
	private String mUpdateTimeUtc;
	/**
	 * Serializing the whole object works only when the list assigned here is itself serializable,
	 * such as an ArrayList.
	 */
	private List<String> mImages;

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
	 * Uppercase getID and setID, unlike getId on the detail and comment beans.
	 */
	public String getID() {
		return mID;
	}

	/**
	 * Returns the stored list itself, so edits made by callers change this post's images.
	 */
	public List<String> getImages() {
		return mImages;
	}

	public String getIsFavorite() {
		return mIsFavorite;
	}

	public String getIsRecomment() {
		return mIsRecomment;
	}

	public BlogObject getOriginForwardArticle() {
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

	public String getSummary() {
		return mSummary;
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

	public void setID(String mID) {
		this.mID = mID;
	}

	/**
	 * Stores the caller's list reference without copying; a null argument leaves getImages
	 * returning null.
	 */
	public void setImages(List<String> mImages) {
		this.mImages = mImages;
	}

	public void setIsFavorite(String mIsFavorite) {
		this.mIsFavorite = mIsFavorite;
	}

	public void setIsRecomment(String mIsRecomment) {
		this.mIsRecomment = mIsRecomment;
	}

	public void setOriginForwardArticle(BlogObject mOriginForwardArticle) {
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

	public void setSummary(String mSummary) {
		this.mSummary = mSummary;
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
