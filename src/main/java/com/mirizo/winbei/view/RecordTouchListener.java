/*
 * Drives press-to-record in the chat room: a press starts recording, moves update the cancel hint,
 * and release either drops the recording or goes on to send it, depending on cancelRecord.
 */
package com.mirizo.winbei.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.mirizo.winbei.R;

/**
 * 按住录音, 移出按钮松开取消, 松开发送
 */
class RecordTouchListener implements View.OnTouchListener {

    private final ChatRoomActivity activity;

    RecordTouchListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both flags are reset on each press, so a cancel from the previous recording does
                // not carry over.
                activity.cancelRecord = false;
                activity.inCountdown = false;
                activity.voicePromptView.setText(R.string.record_prompt);
                activity.voicePromptView.setBackgroundColor(Color.TRANSPARENT);
                activity.voiceRecorder.startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                activity.updateVoiceCancelHint(v, event);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture, for example when a parent takes the touch, is treated like a
            // release, so the recording is sent unless cancelRecord is set.
            case MotionEvent.ACTION_CANCEL:
                if (activity.cancelRecord) {
                    activity.voiceRecorder.cancelRecording();
                } else {
                    activity.tryStartVoice();
                    activity.startHintTimer();
                }
                break;
            default:
                break;
        }
        // Returning true takes the touch from the first DOWN, which is what delivers the MOVE and
        // UP events of that gesture here.
        return true;
    }
}
