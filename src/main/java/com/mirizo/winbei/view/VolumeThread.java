/*
 * Reads the last recorded amplitude once and posts the derived meter level to the volume image on
 * the UI thread.
 */
package com.mirizo.winbei.view;

/**
 * 按录音音量(振幅0~32767)设置音量图的级别0~7
 */
class VolumeThread extends Thread {

    private final ChatRoomActivity activity;

    VolumeThread(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Eight equal bands, e.g. 16384 gives 4; min keeps the top level at 7.
        final int level = (int) Math.min(7, activity.recordVolume * 8 / 32768);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.volumeImage.setImageLevel(level);
            }
        });
    }
}
