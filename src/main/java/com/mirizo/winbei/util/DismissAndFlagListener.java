/*
 * Click handler for an update dialog button that dismisses the dialog, then sets the host
 * AppUpdater's cancelDownload flag to true.
 */
package com.mirizo.winbei.util;

import android.content.DialogInterface;

class DismissAndFlagListener implements DialogInterface.OnClickListener {

    final AppUpdater host;

    DismissAndFlagListener(AppUpdater owner) {
        host = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        host.cancelDownload  = true;
    }
}
