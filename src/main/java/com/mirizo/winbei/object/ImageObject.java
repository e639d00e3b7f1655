/*
 * Wraps a single image URL, read from the JSON key Url through the annotated setter; any other
 * keys are ignored.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mUrl;

	public String getUrl() {
		return mUrl;
	}

	@JsonProperty("Url")
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}
