/*
 * Dialog button that only dismisses the dialog and starts nothing else.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

/**
 * 暂不绑定手机
 */
class BindPhoneNegativeListener implements DialogInterface.OnClickListener {

    BindPhoneNegativeListener(ContestAccountActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
