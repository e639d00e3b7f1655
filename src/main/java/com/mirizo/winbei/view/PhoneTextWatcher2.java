package com.mirizo.winbei.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The get-code button is usable only while a phone number is typed.
 */
class PhoneTextWatcher2 implements TextWatcher {
	final RegisterActivity activity;

	PhoneTextWatcher2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.getCodeButton.setEnabled(s.toString().trim().length() > 0);
	}
}
