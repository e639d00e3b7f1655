/*
 * Worker thread for CircleInfoActivity. It uploads the local image file named by the avatar view's
 * content description, then goes back to the UI thread. There it either reports the failure or
 * stores the returned URL in the circle and saves the circle.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mirizo.winbei.chat.UploadClient;

import java.io.File;

/**
 * 上传圈子头像, 成功后保存圈子
 */
class AvatarUploadTask extends Thread {

    private final CircleInfoActivity activity;

    AvatarUploadTask(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The content description carries the picked file path. A null description would become
        // the string "null" through String.valueOf.
        String path = String.valueOf(activity.avatarImage.getContentDescription());
        RequestParams params = new RequestParams();
        params.put("reqbyuser", String.valueOf(activity.getCurrentUser().getUid()));
        params.put("imagetype", "0");
        final String url = UploadClient.upload(UploadClient.IMAGE_URL, params, new File(path));
        // Views and dialogs are touched only on the UI thread. On success the loading dialog is
        // not dismissed here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.circle.setAvatar(url);
                activity.saveCircleInfo();
            }
        });
    }
}
