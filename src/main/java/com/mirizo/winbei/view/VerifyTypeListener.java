/*
 * Copies the verification type picked in a dialog into the circle form's summary text.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

/**
 * 选择加入验证方式
 */
class VerifyTypeListener implements DialogInterface.OnClickListener {

    private final CreateCircleActivity activity;

    VerifyTypeListener(CreateCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes verifyTypeNames, so that array must follow the dialog's item order.
        activity.verifySummary.setText(activity.verifyTypeNames[which]);
    }
}
