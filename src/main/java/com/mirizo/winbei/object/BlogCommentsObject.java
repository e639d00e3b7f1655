/*
 * Holds one comment on a blog post as a serializable bean: plain getters and setters over private
 * fields, with the author as a UserSimple and the commented post as a BlogObject. Every timestamp
 * and id is kept as a string, and nothing here parses or checks values, so callers fill and read
 * the fields directly.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

/**
 * 微博评论
 */
public class BlogCommentsObject implements Serializable {

	/**
	 * Fixed serial version; changing it makes previously serialized comments unreadable.
	 */
	private static final long serialVersionUID = 546986092463775974L;
	private String mId;
	private UserSimple mAuthor;
	private BlogObject mBlogObj;
	private String mArticle;
	private String mContent;
	/**
	 * Local and UTC post times are set separately, and nothing here keeps the pair consistent.
	 */
	private String mPostTime;
	private String mPostTimeUtc;
	private String mUpdateTime;
	private String mUpdateTimeUtc;
	/**
	 * Kept as a plain string, not as a nested comment object.
	 */
	private String mReferencedComment;

	public String getArticle() {
		return mArticle;
	}

	public UserSimple getAuthor() {
		return mAuthor;
	}

	public BlogObject getBlogObj() {
		return mBlogObj;
	}

	public String getContent() {
		return mContent;
	}

	public String getId() {
		return mId;
	}

	public String getPostTime() {
		return mPostTime;
	}

	public String getPostTimeUtc() {
		return mPostTimeUtc;
	}

	public String getReferencedComment() {
		return mReferencedComment;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	public String getUpdateTimeUtc() {
		return mUpdateTimeUtc;
	}

	public void setArticle(String mArticle) {
		this.mArticle = mArticle;
	}

	public void setAuthor(UserSimple mAuthor) {
		this.mAuthor = mAuthor;
	}

	public void setBlogObj(BlogObject mBlogObj) {
		this.mBlogObj = mBlogObj;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setPostTime(String mPostTime) {
		this.mPostTime = mPostTime;
	}

	public void setPostTimeUtc(String mPostTimeUtc) {
		this.mPostTimeUtc = mPostTimeUtc;
	}

	public void setReferencedComment(String mReferencedComment) {
		this.mReferencedComment = mReferencedComment;
	}

	public void setUpdateTime(String mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}

	public void setUpdateTimeUtc(String mUpdateTimeUtc) {
		this.mUpdateTimeUtc = mUpdateTimeUtc;
	}

}
