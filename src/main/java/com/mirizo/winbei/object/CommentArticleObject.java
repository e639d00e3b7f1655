/*
 * Carries a comment to attach to an article: its author, text, the comment it refers to and the
 * client info. The JSON names are declared on the setters, so Jackson reads the keys Author,
 * Content, ReferencedComment and ClientInfo through them.
 */
package com.mirizo.winbei.object;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This class has no ignoreUnknown, so under Jackson's default settings any key without a matching
 * setter makes reading it fail.
 */
public class CommentArticleObject {
	private String mAuthor;
	private ClientInfoObject mClientInfoObject;
	private String mContent;
	private String mReferencedComment;

	public String getAuthor() {
		return mAuthor;
	}

	public ClientInfoObject getClientInfoObject() {
		return mClientInfoObject;
	}

	public String getContent() {
		return mContent;
	}

	public String getReferencedComment() {
		return mReferencedComment;
	}

	@JsonProperty("Author")
	public void setAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}

	@JsonProperty("ClientInfo")
	public void setClientInfoObject(ClientInfoObject mClientInfoObject) {
		this.mClientInfoObject = mClientInfoObject;
	}

	@JsonProperty("Content")
	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	@JsonProperty("ReferencedComment")
	public void setReferencedComment(String mReferencedComment) {
		this.mReferencedComment = mReferencedComment;
	}
}
