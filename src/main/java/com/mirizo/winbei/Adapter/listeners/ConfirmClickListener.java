/*
 * Click handler bound to one fixed text: a click passes that text to UserInfoActivity.setGender
 * and then cancels the activity's gender dialog, in that order.
 */
package com.mirizo.winbei.Adapter.listeners;

import android.view.View;
import android.view.View.OnClickListener;

import com.mirizo.winbei.view.UserInfoActivity;

public class ConfirmClickListener implements OnClickListener{
	
	String text = "";
	UserInfoActivity activity;
	
	public ConfirmClickListener(UserInfoActivity activity,String text) {
		this.text = text;
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.setGender(text);
		activity.getGenderDialog().cancel();
		
	}
}
