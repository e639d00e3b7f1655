/*
 * Dismisses the exit-circle confirmation dialog when the user cancels, leaving the circle and the
 * user's membership as they were.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

/**
 * 取消退出圈子
 */
class CancelExitListener implements DialogInterface.OnClickListener {

    CancelExitListener(CircleInfoActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
