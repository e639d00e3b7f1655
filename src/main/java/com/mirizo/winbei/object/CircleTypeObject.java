/*
 * Pairs a circle type label with a checked flag; these are plain fields with no JSON mapping and
 * no serialization.
 */
package com.mirizo.winbei.object;

public class CircleTypeObject {
	private String mCircleType;
	private boolean mIsChecked;

	public String getCircleType() {
		return mCircleType;
	}

	public boolean getIsChecked() {
		return mIsChecked;
	}

	public void setCircleType(String mCircleType) {
		this.mCircleType = mCircleType;
	}

	public void setIsChecked(boolean mIsChecked) {
		this.mIsChecked = mIsChecked;
	}
}
