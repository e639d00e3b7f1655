/*
 * Ties the register button's enabled state to the agreement checkbox, so registration is possible
 * only while the box is checked.
 */
package com.mirizo.winbei.view;

import android.widget.CompoundButton;

class RegisterAgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final RegisterActivity activity;
	
	RegisterAgreeCheckListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.registerButton.setEnabled(true);  
		} else {
			activity.registerButton.setEnabled(false);  
		}
		
	}
}
