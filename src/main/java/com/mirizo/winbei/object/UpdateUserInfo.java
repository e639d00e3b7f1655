/*
 * Carries the member-profile payload sent as JSON. It is built either from the logged-in session
 * user for a profile edit or from sign-up input for a new phone account. Both building
 * constructors attach the application's client info. The sign-up path also records the device ID
 * and stores the password only as an MD5 hash. Plain accessors let callers adjust any field before
 * sending, and unknown keys are ignored when reading.
 */
package com.mirizo.winbei.object;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.util.Md5Util;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 更新会员资料对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateUserInfo {

	/**
	 * 客户端说明
	 */
	@JsonProperty("ClientInfo")
	private ClientInfoObject clientInfo;

	/**
	 * 来源
	 */
	@JsonProperty("ComeFrom")
	private String comeFrom;

	/**
	 * 设备编码
	 */
	@JsonProperty("DeviceCode")
	private String deviceCode;

	/**
	 * 个人用户头像
	 */
	@JsonProperty("IconUrl")
	private String iconUrl;

	/**
	 * 关联标签
	 */
	@JsonProperty("Labels")
	private String labels;

	/**
	 * 个人用户手机
	 */
	@JsonProperty("MobilePhone")
	private String mobilePhone;

	/**
	 * 个人用户名称
	 */
	@JsonProperty("Name")
	private String name;

	/**
	 * 需要md5加密
	 */
	@JsonProperty("Password")
	private String password;

	/**
	 * QQ账号
	 */
	@JsonProperty("QqAccount")
	private String qqAccount;

	/**
	 * 性别
	 */
	@JsonProperty("Sex")
	private int sex;

	/**
	 * 微博账号
	 */
	@JsonProperty("SinaAccount")
	private String sinaAccount;

	/**
	 * 简介
	 */
	@JsonProperty("Summary")
	private String summary;

	/**
	 * 会员编码 手机用户=1
	 */
	@JsonProperty("UserType")
	private int userType;

	/**
	 * 验证码
	 */
	@JsonProperty("VerificationCode")
	private String vericode;

	public UpdateUserInfo() {
	}

	/**
	 * Copies the editable profile from the session's current user, so SessionManager must already
	 * hold a user or the first getter call throws. Password, verification code, device code and
	 * labels stay null, and userType stays 0.
	 */
	public UpdateUserInfo(Context ctx) {
		WeiquanApp app = (WeiquanApp) ctx.getApplicationContext();
		SessionManager sm = SessionManager.getInstance(ctx);
		UserSimple us = sm.getCurrentUser();
		name = us.getName();
		iconUrl = us.getIconUrl();
		mobilePhone = us.getMobilePhone();
		qqAccount = us.getQqAccount();
		sinaAccount = us.getSinaAccount();
		// Gender is sent under the Sex key and the location string under ComeFrom.
		sex = us.getGender();
		summary = us.getSelfDes();
		comeFrom = us.getLocationStr();
		clientInfo = app.getClientInfo();
	}

	/**
	 * Builds a sign-up payload for a phone account; the raw password is hashed before it is
	 * stored.
	 */
	public UpdateUserInfo(Context ctx, String nickName, String phone,
			String vericode, String rawPassword) {

		WeiquanApp app = (WeiquanApp) ctx.getApplicationContext();
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.vericode = vericode;
		this.name = nickName;
		// Phone users are type 1, as the field note says.
		this.userType = 1;
		this.mobilePhone = phone;
		// Account links start as empty strings, while summary, comeFrom, labels and sex keep their
		// defaults.
		this.iconUrl = "";
		this.qqAccount = "";
		this.sinaAccount = "";
		deviceCode = tm.getDeviceId();
		setPasswordRaw(rawPassword);
		clientInfo = app.getClientInfo();
	}

	/**
	 * Hashes with Md5Util; if hashing throws, the exception is only printed and password keeps its
	 * previous value, which is null for a freshly built object.
	 */
	private void setPasswordRaw(String rawPassword) {
		try {
			this.password = Md5Util.md5String(rawPassword);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public ClientInfoObject getClientInfo() {
		return clientInfo;
	}

	public String getComeFrom() {
		return comeFrom;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLabels() {
		return labels;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getQqAccount() {
		return qqAccount;
	}

	public int getSex() {
		return sex;
	}

	public String getSinaAccount() {
		return sinaAccount;
	}

	public String getSummary() {
		return summary;
	}

	public int getUserType() {
		return userType;
	}

	public String getVericode() {
		return vericode;
	}

	public void setClientInfo(ClientInfoObject clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the value as given with no hashing, unlike the sign-up constructor.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSinaAccount(String sinaAccount) {
		this.sinaAccount = sinaAccount;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setVericode(String vericode) {
		this.vericode = vericode;
	}

}
