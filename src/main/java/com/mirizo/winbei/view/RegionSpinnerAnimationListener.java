/*
 * Opens the region picker. The layout becomes visible when the animation starts, and when it ends,
 * both wheels move to the user's saved province and city.
 */
package com.mirizo.winbei.view;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

class RegionSpinnerAnimationListener implements Animation.AnimationListener {

	final UserInfoActivity activity;

	RegionSpinnerAnimationListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!TextUtils.isEmpty(activity.province)) {
			activity.selectedProvince = activity.province;
			// The loop does not stop at a match, so with duplicates the last matching index wins;
			// with no match, the wheel stays where it was.
			for (int i = 0; i < activity.provinces.length; i++) {
				if (activity.provinces[i].equals(activity.province)) {
					activity.provinceWheel.setCurrentItem(i);
				}
			}
		}

		if (!TextUtils.isEmpty(activity.city)) {
			activity.selectedCity = activity.city;
			// Cities are looked up by the saved province. A province missing from cityMap yields a
			// single empty entry, which matches no non-empty city.
			String[] cities = activity.cityMap.get(activity.province);
			if (cities == null) {
				cities = new String[] { "" };
			}
			for (int i = 0; i < cities.length; i++) {
				if (cities[i].equals(activity.city)) {
					activity.cityWheel.setCurrentItem(i);
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }
	@Override
	public void onAnimationStart(Animation animation) {
		activity.placeLayout.setVisibility(View.VISIBLE);
	}
}
