/*
 * Describes the client device and app build, namely brand, model, platform code, channel, version
 * code and version name. It is read from JSON by the capitalized keys in @JsonProperty, with
 * unknown keys ignored. Other payloads in this package embed it under their ClientInfo key, for
 * example comments and invites.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientInfoObject implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty("ClientBrand")
	private String mClientBrand;// 客户端厂牌
	@JsonProperty("ClientModel")
	private String mClientModel;// 客户端型号
	/**
	 * An int code, so a missing key reads as 0; which number stands for which platform is defined
	 * outside this class.
	 */
	@JsonProperty("Platform")
	private int mPlatform;// 平台：android,IOS....
	@JsonProperty("VersionChannel")
	private String mVersionChannel;// 版本渠道
	/**
	 * The numeric counterpart of the VersionName string; both are stored as given and are not
	 * checked against each other.
	 */
	@JsonProperty("VersionCode")
	private int mVersionCode;// 版本号
	@JsonProperty("VersionName")
	private String mVersionName;// 版本名称

	public String getClientBrand() {
		return mClientBrand;
	}

	public String getClientModel() {
		return mClientModel;
	}

	public int getPlatform() {
		return mPlatform;
	}

	public String getVersionChannel() {
		return mVersionChannel;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public void setClientBrand(String mClientBrand) {
		this.mClientBrand = mClientBrand;
	}

	public void setClientModel(String mClientModel) {
		this.mClientModel = mClientModel;
	}

	public void setPlatform(int mPlatform) {
		this.mPlatform = mPlatform;
	}

	public void setVersionChannel(String mVersionChannel) {
		this.mVersionChannel = mVersionChannel;
	}

	public void setVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}
}
