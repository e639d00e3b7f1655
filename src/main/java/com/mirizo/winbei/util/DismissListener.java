/*
 * Click handler that only dismisses the dialog; the stored AppUpdater reference is never read
 * here.
 */
package com.mirizo.winbei.util;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final AppUpdater host;

    DismissListener(AppUpdater owner) {
        host = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
