package com.mirizo.winbei.view;

import android.view.View;

import java.util.TimerTask;

/**
 * 录音提示到时后收起录音框
 */
class HintTimerTask extends TimerTask {

    private final ChatRoomActivity activity;

    HintTimerTask(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.voiceRecorder.isRecording()) {
                    activity.voiceLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
