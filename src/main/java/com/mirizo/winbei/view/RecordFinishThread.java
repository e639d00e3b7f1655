/*
 * Ends a voice recording in the chat room: it hides the recording box on the UI thread and sends
 * the recorded file with its length.
 */
package com.mirizo.winbei.view;

import android.view.View;

/**
 * 录音结束: 收起录音框并发送语音
 */
class RecordFinishThread extends Thread {

    private final ChatRoomActivity activity;

    RecordFinishThread(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.voiceLayout.setVisibility(View.GONE);
            }
        });
        // Sending runs on this worker thread, not the UI thread, and may start before the box is
        // hidden.
        activity.sendVoiceMessage(activity.voiceRecorder.getRecordFile(),
                activity.voiceRecorder.getSeconds());
    }
}
