/*
 * Bundles an invite's user (UserSimple), client info (ClientInfoObject), URL and access time. It
 * is read from JSON by the capitalized keys in @JsonProperty, with unknown keys ignored.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/** Milliseconds since the epoch, which need a long. */
	@JsonProperty("AccessTimeMs")
	private long accessTimeMs;
	@JsonProperty("ClientInfo")
	private ClientInfoObject clientInfo;
	@JsonProperty("Url")
	private String url;
	@JsonProperty("User")
	private UserSimple user;

	public long getAccessTimeMs() {
		return accessTimeMs;
	}

	public ClientInfoObject getClientInfo() {
		return clientInfo;
	}

	public String getUrl() {
		return url;
	}

	public UserSimple getUser() {
		return user;
	}

	public void setAccessTimeMs(long accessTimeMs) {
		this.accessTimeMs = accessTimeMs;
	}

	public void setClientInfo(ClientInfoObject clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(UserSimple user) {
		this.user = user;
	}
}
