/*
 * Records a user's account on a third-party service and maps it to the local third_user table. It
 * is built from a SinaUser or TencentUser profile. Each constructor copies the id, names, icon,
 * location and description, tags AccountType with SINA_LOGIN or QQ_LOGIN, and reduces the
 * service's gender value to 0, 1 or 2, the same codes UserSimple uses. The public fields carry no
 * @JsonProperty, so Jackson maps them by their own names when UserSimple reads its QqBinding and
 * SinaBinding.
 */
package com.mirizo.winbei.object;

import com.mirizo.winbei.db.Column;
import com.mirizo.winbei.db.Table;
import com.mirizo.winbei.sina.model.SinaUser;
import com.mirizo.winbei.tencent.TencentUser;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Table(name = "third_user")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserThirdParty extends BaseObj {

	private static final long serialVersionUID = 1L;

	
	@Column(name = "type", type = "Integer")
	public int AccountType;
	
	@Column(name = "account_id")
	public String AccountId;
	
	@Column(name = "name")
	public String AccountName;
	
	@Column(name = "dis_name")
	public String AccountDisplayName;
	
	@Column(name = "icon_url")
	public String IconUrl;
	
	@Column(name = "location")
	public String ComeFrom;
	
	@Column(name = "summary")
	public String Summary;
	
	@Column(name = "token")
	public String Token;
	
	@Column(name = "expirein")
	public String ExpireIn;

	@Column(name = "sex", type = "Integer")
	public int Sex;

	public boolean mIsIdol;
	public boolean mIsFan;
	public String DeviceCode;
	
	@Column(name = "winbei_id", type = "Integer")
	public int WinbeiId;
	
	/**
	 * Values stored in AccountType to tell Sina and QQ accounts apart.
	 */
	public static final int QQ_LOGIN = 100;
	public static final int SINA_LOGIN = 101;
	
	public UserThirdParty(){
		
	}
	
	/**
	 * Used when no token is known, so Token and ExpireIn become empty strings rather than null.
	 */
	public UserThirdParty(SinaUser su){
		this.AccountType = SINA_LOGIN;
		this.AccountId = su.id;
		this.AccountName = su.name;
		this.AccountDisplayName = su.screen_name;
		this.IconUrl = su.avatar_large;
		this.ComeFrom = su.location;
		this.Summary = su.description;
		this.Token = "";
		this.ExpireIn = "";
		this.Sex = 0;
		// A gender of "m" or "f", in any case, gives 1 or 2; null or any other value leaves 0.
		if(su.gender != null){
			if(su.gender.equalsIgnoreCase("m")){
				this.Sex = 1;
			}else if(su.gender.equalsIgnoreCase("f")){
				this.Sex = 2;
			}
		}
	}
	
	public UserThirdParty(SinaUser su, String token, long expireIn){
		this.AccountType = SINA_LOGIN;
		this.AccountId = su.id;
		this.AccountName = su.name;
		this.AccountDisplayName = su.screen_name;
		this.IconUrl = su.avatar_large;
		this.ComeFrom = su.location;
		this.Summary = su.description;
		this.Token = token;
		// expireIn is kept as its decimal string, so 7200 becomes "7200".
		this.ExpireIn = String.valueOf(expireIn);
		this.Sex = 0;
		if(su.gender != null){
			if(su.gender.equalsIgnoreCase("m")){
				this.Sex = 1;
			}else if(su.gender.equalsIgnoreCase("f")){
				this.Sex = 2;
			}
		}
	}
	
	public UserThirdParty(TencentUser tu, String token, long expireIn){
		this.AccountType = QQ_LOGIN;
		this.AccountId = tu.mId;
		this.AccountName = tu.nickname;
		this.AccountDisplayName = tu.nickname;
		// Joined with a comma so that UserSimple.getProStr and getCityStr can split it: province
		// "A" and city "B" give "A,B".
		this.ComeFrom = tu.province+","+tu.city;
		this.Summary = tu.msg;
		this.IconUrl = tu.figureurl_1;
		this.Token = token;
		this.ExpireIn = String.valueOf(expireIn);
		this.Sex = 0;
		if(tu.gender != null){
			// Only the two gender characters map to 1 and 2; null or anything else stays 0.
			if(tu.gender.equalsIgnoreCase("男")){
				this.Sex = 1;
			}else if(tu.gender.equalsIgnoreCase("女")){
				this.Sex = 2;
			}
		}
	}
	
	@Override
	public boolean checkValid() {
		return false;
	}
}
