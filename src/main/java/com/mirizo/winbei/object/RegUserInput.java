/*
 * Builds the JSON body for registering or updating a user: Jackson writes each field under its
 * @JsonProperty key and ignores unknown keys when reading. One constructor starts a phone
 * registration with a verification code and the device code from Api. The other copies a profile
 * out of a UserSimple, and setters can then adjust fields before serialization. The password is
 * filled only by setPasswordRaw, since neither constructor sets it.
 */
package com.mirizo.winbei.object;

import com.mirizo.winbei.api.Api;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.util.Md5Util;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegUserInput {
	
	@JsonProperty("ComeFrom")
	private String mComeFrom = "";
	
	@JsonProperty("Sex")
	private int mGender = 0;
	
	@JsonProperty("IconUrl")
	protected String mIconUrl;
	
	@JsonProperty("Name")
	private String mUserName;
	
	@JsonProperty("Password")
	protected String mPassword;
	
	@JsonProperty("QqAccount")
	protected String mQqAccount;
	
	@JsonProperty("SinaAccount")
	protected String mSinaAccount;
	
	@JsonProperty("Summary")
	private String mSummary = "";
	
	@JsonProperty("VerificationCode")
	protected String mVericode;
	
	@JsonProperty("DeviceCode")
	protected String mDeviceCode;
	
	@JsonProperty("UserType")
	protected int mUserType;
	
	@JsonProperty("mobilePhone")
	protected String mMobilePhone;

	public RegUserInput() {
		
	}
	
	/**
	 * Sets user type 1 and empty icon and account strings; gender, summary and origin keep their
	 * field defaults until set.
	 */
	public RegUserInput(String name, String mobilePhone, String vericode){
		mVericode = vericode;
		mUserName = name;
		mUserType = 1;
		mMobilePhone = mobilePhone;
		mIconUrl = "";
		mQqAccount = "";
		mSinaAccount = "";
		mDeviceCode = Api.getDeviceCode();
	}
	
	/**
	 * Copies only profile fields, so the verification code, device code and password stay null.
	 * The location string, such as "A,B", is sent unchanged under ComeFrom.
	 */
	public RegUserInput(UserSimple user) {
		mUserName = user.getName();
		mUserType = user.getUserType();
		mMobilePhone = user.getMobilePhone();
		mIconUrl = user.getIconUrl();
		mQqAccount = user.getQqAccount();
		mSinaAccount = user.getSinaAccount();
		mGender = user.getGender();
		mSummary = user.getSelfDes();
		mComeFrom = user.getLocationStr();
	}
	
	public String getComeFrom() {
		return mComeFrom;
	}

	public int getGender() {
		return mGender;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setComeFrom(String comeFrom) {
		this.mComeFrom = comeFrom;
	}

	public void setGender(int gender) {
		this.mGender = gender;
	}

	/**
	 * Maps the two gender characters to 1 and 2 and anything else to 0, matching
	 * UserSimple.setGenderStr; a null argument throws NullPointerException.
	 */
	public void setGenderStr(String gender){
		mGender = 0;
		if(gender.equals("男")){
			mGender = 1;
		}else if(gender.equals("女")){
			mGender = 2;
		}
	}
	
	public void setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
	}

	/**
	 * Stores only the Md5Util hash of the input, and any hashing exception becomes an ApiException
	 * that the caller must handle before sending.
	 */
	public void setPasswordRaw(String password) throws ApiException {
		try {
			this.mPassword = Md5Util.md5String(password);
		} catch (Exception e) {
			throw new ApiException("密码加密失败");
		}
	}

	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

}
