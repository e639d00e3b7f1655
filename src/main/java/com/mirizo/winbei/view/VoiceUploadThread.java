/*
 * Uploads a recorded voice file on its own thread, then sends the returned URL as a voice message
 * through the chat room, or shows a failure toast.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.chat.UploadClient;

import java.io.File;

/**
 * 上传录音, 再把它的地址作为语音消息发到房间: <voice seconds="N">url</voice>
 */
class VoiceUploadThread extends Thread {

    private final ChatRoomActivity activity;
    private final File file;
    private final int seconds;

    VoiceUploadThread(ChatRoomActivity activity, File file, int seconds) {
        this.activity = activity;
        this.file = file;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        String url = UploadClient.upload(UploadClient.VOICE_URL,
                activity.buildVoiceParams(file, seconds), file);
        if (url == null) {
            // The toast must be shown from the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "语音发送失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Deleted only after a successful upload; a failed one leaves the recording on disk.
        file.delete();
        activity.sendRawMessage("<voice seconds=\"" + seconds + "\">" + url + "</voice>");
    }
}
