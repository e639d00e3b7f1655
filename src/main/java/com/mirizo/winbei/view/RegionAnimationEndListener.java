/*
 * When the region picker's closing animation ends, the chosen province and city become the user's
 * place.
 */
package com.mirizo.winbei.view;

import android.view.View;
import android.view.animation.Animation;

class RegionAnimationEndListener implements Animation.AnimationListener {

	final UserInfoActivity activity;
	
	RegionAnimationEndListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.city = activity.selectedCity;
		activity.province = activity.selectedProvince;
		// location joins the two as province,city, so Guangdong and Shenzhen give
		// Guangdong,Shenzhen; UserInfoSaveTask sends this string.
		activity.location = activity.province + ","
				+ activity.city;
		activity.placeView.setText(activity.location);

		// change the visibility
		activity.placeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
