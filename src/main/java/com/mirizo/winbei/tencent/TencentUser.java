/*
 * Jackson maps Tencent user-profile JSON onto these public fields by exact key name, and the
 * annotation makes unknown keys get skipped instead of failing the read.
 */
package com.mirizo.winbei.tencent;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TencentUser {	
	public String nickname;
	public String gender;
	public String province;
	public String city;
	public String figureurl_2;// QQ空间头像URL
	public String figureurl;// QQ空间头像URL
	public String figureurl_1;// QQ空间头像URL
	public String mId;
	public String msg;
}
