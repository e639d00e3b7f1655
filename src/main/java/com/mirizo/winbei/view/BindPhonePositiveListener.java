/*
 * Dialog button that starts BindMobilePhoneActivity for a result with request code 0.
 * BindResultHandler's RESULT_OK therefore comes back to ContestAccountActivity. This listener does
 * not dismiss the dialog itself.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 去绑定手机(请求码0)
 */
class BindPhonePositiveListener implements DialogInterface.OnClickListener {

    private final ContestAccountActivity activity;

    BindPhonePositiveListener(ContestAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, BindMobilePhoneActivity.class), 0);
    }
}
