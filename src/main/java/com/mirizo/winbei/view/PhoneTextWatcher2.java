/*
 * Enables the get-code button in RegisterActivity only while the phone field holds a number.
 */
package com.mirizo.winbei.view;

import android.text.Editable;

/**
 * The get-code button is usable only while a phone number is typed.
 */
class PhoneTextWatcher2 extends AfterTextWatcher {
	final RegisterActivity activity;

	PhoneTextWatcher2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace alone is trimmed away, so a field of spaces keeps the button disabled.
		activity.getCodeButton.setEnabled(s.toString().trim().length() > 0);
	}
}
