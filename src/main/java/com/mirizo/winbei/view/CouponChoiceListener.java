/*
 * Shows the chosen coupon name in the create screen's summary; which indexes couponNames, and
 * nothing is sent to the server here.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

/**
 * 选择优惠方式
 */
class CouponChoiceListener implements DialogInterface.OnClickListener {

    private final CreateCircleActivity activity;

    CouponChoiceListener(CreateCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.couponSummary.setText(activity.couponNames[which]);
    }
}
