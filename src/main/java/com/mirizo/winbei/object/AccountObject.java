/*
 * Holds one account entry read from server JSON. The JSON key "Account" fills the phone number
 * through its annotated setter. The phone name follows Jackson's default bean naming, and unknown
 * keys are skipped.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mPhoneNumber;
	private String mPhoneName;

	public String getPhoneName() {
		return mPhoneName;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneName(String mPhoneName) {
		this.mPhoneName = mPhoneName;
	}

	@JsonProperty("Account")
	public void setPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

}
