/*
 * Represents a user both as a server JSON object and as a row of the local "user" table:
 * @JsonProperty fields map to server keys, @Column fields map to table columns, and Jackson skips
 * unknown keys. Some state lives on only one side. The IsFan and IsIdol flags, invite awards and
 * third-party bindings come from JSON alone, while the stored password, login flag and login type
 * have columns but no JSON key. Derived getters split the comma-separated location into its first
 * and second parts. RegUserInput and UserThirdParty use the same 0/1/2 gender codes and
 * "province,city" layout.
 */
package com.mirizo.winbei.object;

import android.text.TextUtils;

import com.mirizo.winbei.db.Column;
import com.mirizo.winbei.db.Table;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.Md5Util;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@Table(name = "user")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSimple extends BaseObj {

	private static final long serialVersionUID = 1L;

	@Column(name = "articleCount", type = "INTEGER")
	@JsonProperty("ArticleCount")
	private int mArticleCount;

	@Column(name = "fansCount", type = "INTEGER")
	@JsonProperty("FansCount")
	private int mFansCount;

	@Column(name = "uId", type = "INTEGER")
	@JsonProperty("Id")
	protected int mId;

	/**
	 * JSON only, with no column; isFollowing returns this flag.
	 */
	@JsonProperty("IsFan")
	protected boolean mIsFan;

	/**
	 * JSON only, with no column; isFollowed returns this flag.
	 */
	@JsonProperty("IsIdol")
	protected boolean mIsIdol;

	@Column(name = "name")
	@JsonProperty("Name")
	String mUserName;

	@Column(name = "userType", type = "INTEGER")
	@JsonProperty("UserType")
	protected int mUserType;

	@Column(name = "gender", type = "INTEGER")
	@JsonProperty("Sex")
	private int mGender = 0;

	@Column(name = "comeFrom")
	@JsonProperty("ComeFrom")
	private String mLocation = "";

	@Column(name = "summary")
	@JsonProperty("Summary")
	private String mSelfDes = "";

	@Column(name = "updateTime")
	@JsonProperty("UpdateTime")
	private String mUpdateTime;

	@Column(name = "lastSignTime")
	@JsonProperty("LastSignTime")
	private String mLastSignTime;

	@Column(name = "createTime")
	@JsonProperty("CreateTime")
	protected String mCreateTime;

	@Column(name = "sinaAccount")
	@JsonProperty("SinaAccount")
	private String mSinaAccount;

	@Column(name = "qqAccount")
	@JsonProperty("QqAccount")
	private String mQqAccount;

	/**
	 * Stored locally but sent under no JSON key. It holds the Md5Util hash once setPasswordRaw has
	 * run.
	 */
	@Column(name = "Password")
	private String mPassword = "";

	@Column(name = "iconUrl")
	@JsonProperty("IconUrl")
	protected String mIconUrl;

	@Column(name = "mobilePhone", length = 20)
	@JsonProperty("MobilePhone")
	protected String mMobilePhone;

	/**
	 * Column only. setIsLogin keeps it at 0 or 1, and getIsLogin reads it as a boolean.
	 */
	@Column(name = "login", type = "INTEGER")
	private int mIsLogin = 0;

	@Column(name = "login_type", type = "INTEGER")
	private int mLoginType = 0;

	@Column(name = "hub", type = "INTEGER")
	@JsonProperty("Hub")
	private int mHubId;

	@Column(name = "labels")
	@JsonProperty("Labels")
	private String mLabels;

	@Column(name = "titles")
	@JsonProperty("Titles")
	private String mTitles;

	@Column(name = "isCanCreateRoom", type = "INTEGER")
	@JsonProperty("IsCanCreateRoom")
	private int mIsCanCreateRoom;

	@JsonProperty("InviByAwards")
	private ArrayList<InviteRewardObject> mInviByAwards;

	@Column(name = "invitationCode")
	@JsonProperty("InvitationCode")
	private String mInvitationCode;

	@JsonProperty("QqBinding")
	UserThirdParty mQQBindingAccount;

	@JsonProperty("SinaBinding")
	UserThirdParty mSinaBindingAccount;

	@Override
	public boolean checkValid() {
		return false;
	}

	public int getArticleCount() {
		return mArticleCount;
	}

	/**
	 * Returns the second comma-separated part of the location: "A,B" gives "B" and an empty
	 * location gives "". A value with no second part, such as "A" or "A," (split drops trailing
	 * empty strings), gives null, so callers must handle null.
	 */
	public String getCityStr() {
		String cityStr = null;
		if (TextUtils.isEmpty(mLocation)) {
			cityStr = "";
		} else {
			String[] pros = mLocation.split(",");
			if (pros.length >= 2) {
				cityStr = pros[1];
			}
		}
		return cityStr;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	/**
	 * Passes the raw create time to DateFormatUtils.convertDateFormat with both format arguments
	 * null, leaving the conversion rules to that helper.
	 */
	public String getCreateTimeUTC() {
		return DateFormatUtils.convertDateFormat(mCreateTime,null, null);
	}

	public int getFansCount() {
		return mFansCount;
	}

	public int getGender() {
		return mGender;
	}

	public int getHubId() {
		return mHubId;
	}

	public String getLabels() {
		return mLabels;
	}

	public void setLabels(String labels) {
		this.mLabels = labels;
	}

	public String getTitles() {
		return mTitles;
	}

	public int getIsCanCreateRoom() {
		return mIsCanCreateRoom;
	}

	public ArrayList<InviteRewardObject> getInviByAwards() {
		return mInviByAwards;
	}

	public String getInvitationCode() {
		return mInvitationCode;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	/**
	 * Any positive stored value counts as logged in.
	 */
	public boolean getIsLogin() {
		return mIsLogin > 0 ? true : false;
	}

	public String getLastSignTime() {
		return mLastSignTime;
	}

	public String getLocationStr() {
		return mLocation;
	}

	public int getLoginType() {
		return mLoginType;
	}

	public String getMobilePhone() {
		return mMobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mMobilePhone = mobilePhone;
	}

	public String getName() {
		return mUserName;
	}

	public String getPassword() {
		return this.mPassword;
	}

	/**
	 * Mirrors getCityStr but takes the first part: "A,B" gives "A" and an empty location gives "".
	 * A location of "A" alone gives null rather than "A".
	 */
	public String getProStr() {
		String proStr = null;
		if (TextUtils.isEmpty(mLocation)) {
			proStr = "";
		} else {
			String[] pros = mLocation.split(",");
			if (pros.length >= 2) {
				proStr = pros[0];
			}
		}
		return proStr;
	}

	public UserThirdParty getQQBinding() {
		return mQQBindingAccount;
	}

	public String getQqAccount() {
		return mQqAccount;
	}

	public String getSelfDes() {
		return mSelfDes;
	}

	public String getSinaAccount() {
		return mSinaAccount;
	}

	public UserThirdParty getSinaBinding() {
		return mSinaBindingAccount;
	}

	public int getUid() {
		return mId;
	}

	public String getUidStr() {
		return String.valueOf(mId);
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	/**
	 * Returns the same field as getName.
	 */
	public String getUserName() {
		return mUserName;
	}

	public int getUserType() {
		return mUserType;
	}

	/**
	 * Alias of getIconUrl; both read mIconUrl.
	 */
	public String getUserface() {
		return mIconUrl;
	}

	public boolean isFollowed() {
		return mIsIdol;
	}

	public boolean isFollowing() {
		return mIsFan;
	}

	public void setArticleCount(int articleCount) {
		this.mArticleCount = articleCount;
	}

	public void setCreateTime(String createTime) {
		this.mCreateTime = createTime;
	}

	public void setFansCount(int fansCount) {
		this.mFansCount = fansCount;
	}

	public void setFollowed(boolean followedFlag) {
		mIsIdol = followedFlag;
	}

	public void setFollowing(boolean followingFlag) {
		mIsFan = followingFlag;
	}

	public void setGender(int gender) {
		this.mGender = gender;
	}

	/**
	 * Maps the two gender characters to 1 and 2 and anything else to 0; a null argument throws
	 * NullPointerException.
	 */
	public void setGenderStr(String gender) {
		this.mGender = 0;
		if (gender.equals("男")) {
			this.mGender = 1;
		} else if (gender.equals("女")) {
			this.mGender = 2;
		}
	}

	public void setHubId(int hubId) {
		this.mHubId = hubId;
	}

	public void setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
	}

	/**
	 * Normalizes the value to 0 or 1, so 5 is stored as 1 and -3 as 0.
	 */
	public void setIsLogin(int login) {
		mIsLogin = login > 0 ? 1 : 0;
	}

	public void setLastSignTime(String lastSignTime) {
		this.mLastSignTime = lastSignTime;
	}

	public void setLocationStr(String location) {
		this.mLocation = location;
	}

	public void setLoginType(int loginType) {
		mLoginType = loginType;
	}

	public void setName(String name) {
		this.mUserName = name;
	}

	/**
	 * Hashes the input with Md5Util before storing it in the password column.
	 */
	public void setPasswordRaw(String password) {
		try {
			this.mPassword = Md5Util.md5String(password);
		} catch (Exception e) {
			mPassword = password;
			e.printStackTrace();
		}
	}

	public void setQqAccount(String qqAccount) {
		this.mQqAccount = qqAccount;
	}

	public void setSelfDes(String selfDes) {
		this.mSelfDes = selfDes;
	}

	public void setSinaAccount(String sinaAccount) {
		this.mSinaAccount = sinaAccount;
	}

	public void setUid(int uid) {
		this.mId = uid;
	}

	public void setUpdateTime(String updateTime) {
		this.mUpdateTime = updateTime;
	}

	public void setUserType(int userType) {
		this.mUserType = userType;
	}

	/**
	 * Prints only the id and leaves out every other field.
	 */
	@Override
	public String toString() {
		return "id=" + mId;
	}
}
