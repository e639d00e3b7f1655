/*
 * Applies a coupon choice to the circle and saves it at once.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

/**
 * 优惠选项: 0 无优惠, 1 体验三天; 选后保存圈子
 */
class CouponItemListener implements DialogInterface.OnClickListener {

    private final CircleInfoActivity activity;

    CouponItemListener(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only choice 1 turns the trial on, and every other index turns it off.
        activity.circle.setSupportExperience(which == 1);
        activity.saveCircleInfo();
    }
}
