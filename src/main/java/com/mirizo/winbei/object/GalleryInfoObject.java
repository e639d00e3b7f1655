/*
 * Holds one gallery entry (an image URL, a title and a selection flag) as a plain Serializable
 * bean with no JSON mapping. The flag starts as false until setIsSelect changes it.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

public class GalleryInfoObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean mIsSelect;
	private String mTitle;
	private String mUrl;

	public boolean getIsSelect() {
		return mIsSelect;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setIsSelect(boolean mIsSelect) {
		this.mIsSelect = mIsSelect;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}
