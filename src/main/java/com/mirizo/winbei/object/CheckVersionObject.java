/*
 * Holds a version-check response: a result code, the server version string, an about text and a
 * nested package description. Each value is bound through an annotated field.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckVersionObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The result code is stored as given. It also reads 0 when the key is missing.
	 */
	@JsonProperty("Result")
	private int result;

	/**
	 * Null when the key is absent, so callers must check it before reading package details.
	 */
	@JsonProperty("RecommendedPackage")
	private PackageInfoObject recommendedPackage;

	@JsonProperty("ServerVersion")
	private String serverVersion;

	@JsonProperty("AboutMessage")
	private String aboutMessage;

	public String getAboutMessage() {
		return aboutMessage;
	}

	public PackageInfoObject getRecommendedPackage() {
		return recommendedPackage;
	}

	public int getResult() {
		return result;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setAboutMessage(String aboutMessage) {
		this.aboutMessage = aboutMessage;
	}

	public void setRecommendedPackage(PackageInfoObject recommendedPackage) {
		this.recommendedPackage = recommendedPackage;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

}
