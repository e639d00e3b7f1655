/*
 * Carries one article as read from server JSON, including counters, author, tags, images and
 * recent comments. Each setter is bound to a capitalized JSON key, so Jackson fills the object
 * through the setters, and the getters return the stored values. Keys with no matching setter are
 * ignored rather than failing the parse. Two fields hold further ArticleObject instances, so one
 * response can nest a forwarded original or a basic-info copy inside the outer article.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown keys are skipped, so extra server fields don't break parsing. A key that the server
 * renames is also skipped silently, and its field keeps its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleObject implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String mTitle;
	private String mSummary;
	private String mContent;
	private String mComeFrom;
	/**
	 * Java serialization of this object also writes the nested author, images, thumbnail and
	 * comments. Their types must be Serializable whenever they are non-null, or writing throws
	 * NotSerializableException.
	 */
	private UserSimple mAuthor;
	private ArrayList<String> mTags;
	private String mPostTime;
	private String mUpdateTime;
	/**
	 * Primitive counters like this one stay 0 when their key is absent, so a sent 0 cannot be told
	 * apart from a missing value.
	 */
	private int mCommentsCount;
	private ImageObject mThumbnail;
	private ArrayList<ImageObject> mImages;
	private boolean mIsRecomment;
	private boolean mIsFavorite;
	private int mId;
	private int mForwardCount;
	private int mRecommentCount;
	private int mForwardFromArticelId;
	/**
	 * Filled from "OriginForwardArticle". The nested object is parsed by the same rules, so it can
	 * carry nested articles of its own.
	 */
	private ArticleObject mOriginForwardArticle;
	private int mArticle;
	private int mReadCount;
	private String articleDetailPage;
	/**
	 * Filled from the "ArticleBasicInfo" key, not from a key named after the field.
	 */
	private ArticleObject mArticleCommentObj;
	/**
	 * Holds integers from "Comments". This is separate from lastComments, which holds full comment
	 * objects from "LastComments".
	 */
	private ArrayList<Integer> mComments;
	private ArrayList<CommentsObject> lastComments;
	private int mReferencedComment;
	private int type;

	public int getArticle() {
		return mArticle;
	}

	public ArticleObject getArticleCommentObj() {
		return mArticleCommentObj;
	}

	public String getArticleDetailPage() {
		return articleDetailPage;
	}

	public UserSimple getAuthor() {
		return mAuthor;
	}

	public String getComeFrom() {
		return mComeFrom;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show through this object.
	 * The same holds for the other list getters.
	 */
	public ArrayList<Integer> getComments() {
		return mComments;
	}

	public int getCommentsCount() {
		return mCommentsCount;
	}

	public String getContent() {
		return mContent;
	}

	public int getForwardCount() {
		return mForwardCount;
	}

	public int getForwardFromArticelId() {
		return mForwardFromArticelId;
	}

	public int getId() {
		return mId;
	}

	public ArrayList<ImageObject> getImages() {
		return mImages;
	}

	public boolean getIsFavorite() {
		return mIsFavorite;
	}

	public boolean getIsRecomment() {
		return mIsRecomment;
	}

	public ArrayList<CommentsObject> getLastComments() {
		return lastComments;
	}

	public ArticleObject getOriginForwardArticle() {
		return mOriginForwardArticle;
	}

	public String getPostTime() {
		return mPostTime;
	}

	public int getReadCount() {
		return mReadCount;
	}

	public int getRecommentCount() {
		return mRecommentCount;
	}

	public int getReferencedComment() {
		return mReferencedComment;
	}

	public String getSummary() {
		return mSummary;
	}

	public ArrayList<String> getTags() {
		return mTags;
	}

	public ImageObject getThumbnail() {
		return mThumbnail;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getType() {
		return type;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	/**
	 * The JSON key "Article" fills this int, which is kept apart from the value read from "Id".
	 */
	@JsonProperty("Article")
	public void setArticle(int mArticle) {
		this.mArticle = mArticle;
	}

	@JsonProperty("ArticleBasicInfo")
	public void setArticleCommentObj(ArticleObject mArticleCommentObj) {
		this.mArticleCommentObj = mArticleCommentObj;
	}

	@JsonProperty("ArticleDetailPage")
	public void setArticleDetailPage(String articleDetailPage) {
		this.articleDetailPage = articleDetailPage;
	}

	@JsonProperty("Author")
	public void setAuthor(UserSimple mAuthor) {
		this.mAuthor = mAuthor;
	}

	@JsonProperty("ComeFrom")
	public void setComeFrom(String mComeFrom) {
		this.mComeFrom = mComeFrom;
	}

	@JsonProperty("Comments")
	public void setComments(ArrayList<Integer> mComments) {
		this.mComments = mComments;
	}

	@JsonProperty("CommentsCount")
	public void setCommentsCount(int mCommentsCount) {
		this.mCommentsCount = mCommentsCount;
	}

	@JsonProperty("Content")
	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	@JsonProperty("ForwardCount")
	public void setForwardCount(int mForwardCount) {
		this.mForwardCount = mForwardCount;
	}

	@JsonProperty("ForwardFromArticelId")
	public void setForwardFromArticelId(int mForwardFromArticelId) {
		this.mForwardFromArticelId = mForwardFromArticelId;
	}

	@JsonProperty("Id")
	public void setId(int mId) {
		this.mId = mId;
	}

	@JsonProperty("Images")
	public void setImages(ArrayList<ImageObject> mImages) {
		this.mImages = mImages;
	}

	@JsonProperty("IsFavorite")
	public void setIsFavorite(boolean mIsFavorite) {
		this.mIsFavorite = mIsFavorite;
	}

	@JsonProperty("IsRecomment")
	public void setIsRecomment(boolean mIsRecomment) {
		this.mIsRecomment = mIsRecomment;
	}

	@JsonProperty("LastComments")
	public void setLastComments(ArrayList<CommentsObject> lastComments) {
		this.lastComments = lastComments;
	}

	@JsonProperty("OriginForwardArticle")
	public void setOriginForwardArticle(ArticleObject mOriginForwardArticle) {
		this.mOriginForwardArticle = mOriginForwardArticle;
	}

	@JsonProperty("PostTime")
	public void setPostTime(String mPostTime) {
		this.mPostTime = mPostTime;
	}

	@JsonProperty("ReadCount")
	public void setReadCount(int mReadCount) {
		this.mReadCount = mReadCount;
	}

	@JsonProperty("RecommentCount")
	public void setRecommentCount(int mRecommentCount) {
		this.mRecommentCount = mRecommentCount;
	}

	@JsonProperty("ReferencedComment")
	public void setReferencedComment(int mReferencedComment) {
		this.mReferencedComment = mReferencedComment;
	}

	@JsonProperty("Summary")
	public void setSummary(String mSummary) {
		this.mSummary = mSummary;
	}

	@JsonProperty("Tags")
	public void setTags(ArrayList<String> mTags) {
		this.mTags = mTags;
	}

	@JsonProperty("Thumbnail")
	public void setThumbnail(ImageObject mThumbnail) {
		this.mThumbnail = mThumbnail;
	}

	@JsonProperty("Title")
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * Filled from the key "Type" into the field type, and stored without any check.
	 */
	@JsonProperty("Type")
	public void setType(int type) {
		this.type = type;
	}

	@JsonProperty("UpdateTime")
	public void setUpdateTime(String mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}

}
