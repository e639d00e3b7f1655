/*
 * Holds one comment as read from JSON. Jackson calls the annotated setters by their capitalized
 * keys and skips unknown keys, and the getters return the stored values. The comment refers to its
 * article twice, as the int Article id and as the ArticleBasicInfo object, and it names its author
 * as a UserSimple.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentsObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the article id only; the object form lives in mArticleObj. The two are set
	 * independently, so nothing keeps them in agreement.
	 */
	private int mArticle;
	private ArticleObject mArticleObj;
	private UserSimple mAuthor;
	private String mComeFrom;
	private String mContent;
	private int mId;
	private String mPostTime;
	/**
	 * The id of the referenced comment as an int, whereas CommentArticleObject holds it as a
	 * String; a missing key leaves 0.
	 */
	private int mReferencedComment;
	private String mUpdateTime;

	public int getArticle() {
		return mArticle;
	}

	public ArticleObject getArticleObj() {
		return mArticleObj;
	}

	public UserSimple getAuthor() {
		return mAuthor;
	}

	public String getComeFrom() {
		return mComeFrom;
	}

	public String getContent() {
		return mContent;
	}

	public int getId() {
		return mId;
	}

	public String getPostTime() {
		return mPostTime;
	}

	public int getReferencedComment() {
		return mReferencedComment;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	@JsonProperty("Article")
	public void setArticle(int mArticle) {
		this.mArticle = mArticle;
	}

	@JsonProperty("ArticleBasicInfo")
	public void setArticleObj(ArticleObject mArticleObj) {
		this.mArticleObj = mArticleObj;
	}

	@JsonProperty("Author")
	public void setAuthor(UserSimple mAuthor) {
		this.mAuthor = mAuthor;
	}

	@JsonProperty("ComeFrom")
	public void setComeFrom(String mComeFrom) {
		this.mComeFrom = mComeFrom;
	}

	@JsonProperty("Content")
	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	@JsonProperty("Id")
	public void setId(int mId) {
		this.mId = mId;
	}

	@JsonProperty("PostTime")
	public void setPostTime(String mPostTime) {
		this.mPostTime = mPostTime;
	}

	@JsonProperty("ReferencedComment")
	public void setReferencedComment(int mReferencedComment) {
		this.mReferencedComment = mReferencedComment;
	}

	@JsonProperty("UpdateTime")
	public void setUpdateTime(String mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}
}
