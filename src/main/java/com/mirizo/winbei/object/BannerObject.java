/*
 * Holds one banner's image address, target address, login flag and size. Jackson fills them from
 * the capitalized keys on the annotated fields.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerObject implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@JsonProperty("ImageUrl")
	private String imageUrl;
	
	@JsonProperty("Url")
	private String url;
	
	/**
	 * Defaults to false when the key is missing. Its getter uses the boolean "is" prefix form.
	 */
	@JsonProperty("NeedLogin")
	private boolean needLogin;
	
	/**
	 * Height and width stay 0 if their keys are absent, so any ratio computed from them needs a
	 * zero check.
	 */
	@JsonProperty("Height")
	private int height;
	
	@JsonProperty("Width")
	private int width;

	public int getHeight() {
		return height;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	
}
