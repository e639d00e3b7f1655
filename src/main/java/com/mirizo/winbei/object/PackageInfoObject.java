/*
 * Describes an available client package: a numeric version code, a display version name, a
 * download path and release notes, each filled from its JSON key with unknown keys skipped.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackageInfoObject implements Serializable {
	private static final long	serialVersionUID	= 1L;
	@JsonProperty(value = "ClientVersionCode")
	private int					clientVersionCode;
	@JsonProperty(value = "ClientVersionName")
	private String				clientVersionName;
	/**
	 * Kept as the raw string from the response; no URL building or checking is done here.
	 */
	@JsonProperty(value = "DownloadPath")
	private String				downloadPath;
	@JsonProperty(value = "ReleaseNote")
	private String				releaseNote;

	public int getClientVersionCode() {
		return clientVersionCode;
	}

	public String getClientVersionName() {
		return clientVersionName;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public void setClientVersionCode(int clientVersionCode) {
		this.clientVersionCode = clientVersionCode;
	}

	public void setClientVersionName(String clientVersionName) {
		this.clientVersionName = clientVersionName;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}
}
