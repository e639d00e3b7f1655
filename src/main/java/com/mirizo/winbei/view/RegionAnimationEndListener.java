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
		// The wheel choice is committed only when the closing animation ends.
		activity.selectedCity = activity.pendingCity;
		activity.selectedProvince = activity.pendingProvince;
		// Stored as "province,city", e.g. "Guangdong" and "Shenzhen" give "Guangdong,Shenzhen".
		activity.comeFrom = activity.selectedProvince + ","
				+ activity.selectedCity;
		activity.regionText.setText(activity.comeFrom);

		// change the visibility
		activity.spinnerLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
