/*
 * Builds a push-registration request from the AppleId and RegId strings, an int Vendor code and
 * the nested client info, serialised under the capitalised keys shown.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterPush implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty(value = "AppleId")
	private String appleId;
	@JsonProperty(value = "ClientInfo")
	private ClientInfoObject clientInfo;
	@JsonProperty(value = "RegId")
	private String regId;
	@JsonProperty(value = "Vendor")
	private int vendor;

	public String getAppleId() {
		return this.appleId;
	}

	public ClientInfoObject getClientInfo() {
		return this.clientInfo;
	}

	public String getRegId() {
		return this.regId;
	}

	public int getVendor() {
		return this.vendor;
	}

	public void setAppleId(String appleId) {
		this.appleId = appleId;
	}

	public void setClientInfo(ClientInfoObject clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public void setVendor(int vendor) {
		this.vendor = vendor;
	}

}
