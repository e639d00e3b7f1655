/*
 * Carries a password-reset request to the server as JSON. The constructor takes the verification
 * code and phone number, hashes the new password with Md5Util and adds the device code from Api.
 */
package com.mirizo.winbei.object;

import android.util.Log;

import com.mirizo.winbei.api.Api;
import com.mirizo.winbei.util.Md5Util;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResetPwdInput {
	@JsonProperty("NewPassword")
	protected String mPassword;
	
	@JsonProperty("MobilePhone")
	protected String mMobilePhone;
	
	@JsonProperty("VerificationCode")
	protected String mVericode;
	
	@JsonProperty("DeviceCode")
	protected String mDeviceCode;
	
	public ResetPwdInput() {
		
	}
	
	public ResetPwdInput(String vericode, String password, String mobilePhone){
		mVericode = vericode;
		// A hashing failure is only logged, which leaves mPassword null in the request.
		try {
			mPassword = Md5Util.md5String(password);
		} catch (Exception e) {
			Log.e("winbei","md5 error!");
		}
		
		mMobilePhone = mobilePhone;
		
		mDeviceCode = Api.getDeviceCode();
	}
}
