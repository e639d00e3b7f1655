/*
 * Holds an article to post, with title, content, image URLs, the ID of a forwarded article and
 * client info, bound to JSON keys through annotated setters.
 */
package com.mirizo.winbei.object;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class WriteArticleObject {

	/**
	 * 客户端说明
	 */
	private ClientInfoObject mClientInfoObject;

	/**
	 * 文章内容
	 */
	private String mContent;

	/**
	 * 转发的文章编号
	 */
	private int mForwardFromArticleId;

	/**
	 * 文章辅助一对多图片
	 */
	private ArrayList<String> mImages;

	/**
	 * 文章标题
	 */
	private String mTitle;

	public ClientInfoObject getClientInfoObject() {

		return mClientInfoObject;
	}

	public String getContent() {

		return mContent;
	}

	public int getForwardFromArticleId() {

		return mForwardFromArticleId;
	}

	public ArrayList<String> getImages() {
		return mImages;
	}

	public String getTitle() {

		return mTitle;
	}

	/**
	 * The JSON names are declared on the setters rather than the fields, so they decide which
	 * incoming keys bind here; the m prefix on the fields never appears in the JSON.
	 */
	@JsonProperty("ClientInfo")
	public void setClientInfoObject(ClientInfoObject mClientInfoObject) {

		this.mClientInfoObject = mClientInfoObject;
	}

	@JsonProperty("Content")
	public void setContent(String mContent) {

		this.mContent = mContent;
	}

	@JsonProperty("ForwardFromArticleId")
	public void setForwardFromArticleId(int mForwardFromArticleId) {

		this.mForwardFromArticleId = mForwardFromArticleId;
	}

	@JsonProperty("Images")
	public void setImages(ArrayList<String> mImages) {
		this.mImages = mImages;
	}

	@JsonProperty("Title")
	public void setTitle(String mTitle) {

		this.mTitle = mTitle;
	}

}
