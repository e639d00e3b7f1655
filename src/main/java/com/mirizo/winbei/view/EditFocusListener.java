/*
 * Focus listener for the text fields of the user info screen.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditFocusListener implements View.OnFocusChangeListener {

	final UserInfoActivity activity;

	EditFocusListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// get focus;
			EditText t = (EditText) v;
			int length = t.getText().toString().length();
			// On gaining focus, the cursor moves past the last character and the place picker
			// closes; on losing focus, the soft keyboard is hidden.
			t.setSelection(length);

			activity.setPlacePickerVisible(false);
		} else {
			// lose focus;
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
