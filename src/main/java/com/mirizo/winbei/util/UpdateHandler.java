/*
 * Runs on the main looper and turns the download task's message codes into UI steps: 2 copies
 * downloadProgress into the progress bar, 3 starts installation, 4 is handled below, and other
 * codes are ignored.
 */
package com.mirizo.winbei.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpdateHandler extends Handler {
    final AppUpdater owner;
    UpdateHandler(AppUpdater owner,Looper looper){
        super(looper);
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 2:
                owner.progressBar.setProgress(owner.downloadProgress);
                break;
            case 3:
                owner.installApk();
                break;
            case 4:
                // The download failed: the progress closes and the update is offered again.
                owner.progressDialog.dismiss();
                owner.showUpdate();
                break;
            default:
                break;
        }
    }
}
