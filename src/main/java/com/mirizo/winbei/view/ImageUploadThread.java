package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mirizo.winbei.chat.UploadClient;
import com.mirizo.winbei.util.FileSizeUtils;
import com.mirizo.winbei.util.Md5Util;

import java.io.File;

/**
 * 上传图片, 再把它的地址作为图片消息发到房间: <image>url</image>
 */
class ImageUploadThread extends Thread {

    private final ChatRoomActivity activity;
    private final String fileName;

    ImageUploadThread(ChatRoomActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File file = new File(fileName);
        RequestParams params = new RequestParams();
        params.put("reqbyuser", String.valueOf(activity.getCurrentUser().getUid()));
        params.put("imagetype", "0");
        params.put("sizeinbytes", String.valueOf((int) FileSizeUtils.getSize(fileName, 1)));
        params.put("md5", Md5Util.md5File(file));
        String url = UploadClient.upload(UploadClient.IMAGE_URL, params, file);
        if (url == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "图片发送失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        activity.sendRawMessage("<image>" + url + "</image>");
    }
}
