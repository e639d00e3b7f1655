/*
 * Worker thread for CreateCircleActivity. The avatar view's content description carries either a
 * local file path or an address that is already uploaded, and only a path is uploaded. Back on the
 * UI thread the resulting address replaces the description. The circle is then updated when
 * activity.circle is set, or created when it is null.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mirizo.winbei.chat.UploadClient;

import java.io.File;

/**
 * 先上传本地头像(已是网址时跳过), 再创建或修改圈子
 */
class AvatarUploadThread extends Thread {

    private final CreateCircleActivity activity;

    AvatarUploadThread(CreateCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String path = String.valueOf(activity.avatarView.getContentDescription());
        String url = path;
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            RequestParams params = new RequestParams();
            params.put("reqbyuser", String.valueOf(activity.getCurrentUser().getUid()));
            params.put("imagetype", "0");
            url = UploadClient.upload(UploadClient.IMAGE_URL, params, new File(path));
        }
        // The anonymous Runnable needs a final copy of the address. It is null only when the
        // upload returned nothing.
        final String avatarUrl = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed upload dismisses the dialog and returns before the circle is created or
                // updated.
                if (avatarUrl == null) {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Once the address is written back, a later retry skips the upload because the
                // description now starts with http.
                activity.avatarView.setContentDescription(avatarUrl);
                if (activity.circle != null) {
                    activity.circleApi.updateCircle(activity.circle.getId(),
                            activity.buildCircleJson(), activity.updateCallback);
                } else {
                    activity.circleApi.createCircle(activity.buildCircleJson(),
                            activity.createCallback);
                }
            }
        });
    }
}
