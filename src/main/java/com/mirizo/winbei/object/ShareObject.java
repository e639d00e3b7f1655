/*
 * Holds the data for sharing one item: an Id, a Type code, a summary text and an image path
 * string, each bound from its JSON key with unknown keys skipped.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareObject implements Serializable {
	private static final long	serialVersionUID	= 1L;
	@JsonProperty(value = "Id")
	private int					Id;
	/**
	 * The key is the plural ImagePaths, but the value is kept as one String and is never split
	 * here.
	 */
	@JsonProperty(value = "ImagePaths")
	private String				imagePath;
	@JsonProperty(value = "Summary")
	private String				summary;
	@JsonProperty(value = "Type")
	private int					type;

	public int getId() {
		return Id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getSummary() {
		return summary;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(int type) {
		this.type = type;
	}
}
