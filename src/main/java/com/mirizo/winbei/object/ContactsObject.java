/*
 * Pairs a phone contact's name and number with a UserSimple account as a plain bean; unlike the
 * other beans it does not implement Serializable.
 */
package com.mirizo.winbei.object;

public class ContactsObject {
	private String mPhoneName;
	private String mPhoneNumber;
	private UserSimple mUserSimple;

	public String getPhoneName() {
		return mPhoneName;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public UserSimple getUserSimple() {
		return mUserSimple;
	}

	public void setPhoneName(String mPhoneName) {
		this.mPhoneName = mPhoneName;
	}

	public void setPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	public void setUserSimple(UserSimple mUserSimple) {
		this.mUserSimple = mUserSimple;
	}

}
