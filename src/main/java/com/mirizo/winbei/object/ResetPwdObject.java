/*
 * Builds a password-reset request with the device code, phone number, verification code and new
 * password; unlike its neighbours, it is not Serializable. The password is hashed on the way in,
 * so the getter and the NewPassword key give the digest.
 */
package com.mirizo.winbei.object;

import com.mirizo.winbei.util.Md5Util;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResetPwdObject {
	@JsonProperty(value = "DeviceCode")
	protected String deviceCode;
	@JsonProperty(value = "MobilePhone")
	protected String mobilePhone;
	@JsonProperty(value = "NewPassword")
	protected String password;
	@JsonProperty(value = "VerificationCode")
	protected String verifyCode;
	
	public String getDeviceCode() {
		return deviceCode;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getPassword() {
		return password;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setMobilePhone(String phoneNo) {
		this.mobilePhone = phoneNo;
	}

	// Stores the password hashed, never the plain text
	public void setPassword(String password) {
		try {
			// The same input always gives the same digest, so calling the setter twice with one
			// password leaves the same stored value.
			this.password = Md5Util.md5String(password);
		} catch (Exception e) {
			// If hashing throws, the trace is printed and the field keeps its earlier value, which
			// on a fresh object is null.
			e.printStackTrace();
		}
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
