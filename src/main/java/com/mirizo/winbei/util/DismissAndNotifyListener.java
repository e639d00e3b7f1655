/*
 * Click handler that dismisses the dialog first and then asks the host AppUpdater to show its
 * download dialog.
 */
package com.mirizo.winbei.util;

import android.content.DialogInterface;

class DismissAndNotifyListener implements DialogInterface.OnClickListener {

    final AppUpdater host;

    DismissAndNotifyListener(AppUpdater owner) {
        host = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        host.showDownloadDialog();
    }
}
