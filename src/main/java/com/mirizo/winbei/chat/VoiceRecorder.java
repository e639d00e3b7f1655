/*
 * Records microphone audio to an AMR temp file through MediaRecorder and reports to a
 * ChatRoomListener. startRecording begins the recording and schedules a one-second ticker on the
 * main looper. The ticker sends the volume and, in the last ten seconds, a countdown.
 * stopRecording or cancelRecording ends it through finish. release frees the recorder without any
 * listener calls and is also the cleanup path for a failed start.
 */
package com.mirizo.winbei.chat;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * 录音: 最长60秒, 最后10秒倒计时; 不足1秒的录音作废
 */
public class VoiceRecorder {

    /**
     * A recording is 60 seconds at most; the countdown starts when 10 or fewer are left.
     */
    private static final int MAX_SECONDS = 60;
    private static final int COUNTDOWN_SECONDS = 10;
    private static final long MIN_MILLIS = 1000;

    private ChatRoomListener listener;
    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;
    private int seconds;
    private boolean recording;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main thread once a second while recording. At 52 s elapsed, left = 8, so
     * onCountdown(8) is sent. From 60 s on, left ≤ 0, and each tick sends onTimeout and then
     * onCountdown. The recorder does not stop itself here.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (listener != null) {
                // getMaxAmplitude is the peak since the previous call, so each tick reports the
                // loudest point of the last second.
                listener.onVoiceVolume(recorder.getMaxAmplitude());
                int left = MAX_SECONDS - seconds;
                if (left <= COUNTDOWN_SECONDS) {
                    if (left <= 0) listener.onTimeout();
                    listener.onCountdown(left);
                }
            }
            // A listener callback above may have stopped or cancelled the recording, and that
            // cleared the flag. Without this check the ticker would post itself again after the
            // stop.
            if (recording) handler.postDelayed(this, 1000);
        }
    };

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public File getRecordFile() {
        return recordFile;
    }

    /**
     * Whole seconds recorded, at least 1.
     */
    public int getSeconds() {
        return Math.max(seconds, 1);
    }

    public void startRecording() {
        if (recording) return;
        try {
            // Each call creates a new temp file. A file kept from an earlier recording is not
            // deleted here.
            recordFile = File.createTempFile("voice_", ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On any setup failure the recorder is freed and recording stays false, so no listener
            // call is made and stop/cancel do nothing.
            release();
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        seconds = 0;
        if (listener != null) listener.showVoiceLayout();
        handler.postDelayed(ticker, 1000);
    }

    /**
     * @return true when a recording of at least one second was saved
     */
    public boolean stopRecording() {
        if (!recording) return false;
        // Worked case: a stop after 800 ms gives seconds 0 and saved false, and the file is
        // deleted. A stop after 2,500 ms gives seconds 2 and keeps the file, if the recorder
        // stopped cleanly.
        long millis = System.currentTimeMillis() - startTime;
        seconds = (int) (millis / 1000);
        boolean saved = finish() && millis >= MIN_MILLIS;
        if (!saved && recordFile != null) recordFile.delete();
        if (listener != null) listener.onRecordStopped();
        return saved;
    }

    /**
     * Always deletes the file, whatever its length, and reports onRecordCancelled instead of
     * onRecordStopped.
     */
    public void cancelRecording() {
        if (!recording) return;
        finish();
        if (recordFile != null) recordFile.delete();
        if (listener != null) listener.onRecordCancelled();
    }

    /**
     * Shared end of stop and cancel. It clears the flag and ticker first, so a pending tick cannot
     * read the recorder after it is released. Precondition: a recorder exists, which the recording
     * flag checks in both callers guarantee.
     */
    private boolean finish() {
        recording = false;
        handler.removeCallbacks(ticker);
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured. That
            // case is treated as an unsaved recording rather than passed on.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }

    /**
     * Safe to call in any state: it does not delete the file or notify the listener.
     */
    public void release() {
        recording = false;
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
