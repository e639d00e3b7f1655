/*
 * Reports voice recording progress and results to the chat room screen, and confirmation dialog
 * actions back to it.
 */
package com.mirizo.winbei.chat;

/**
 * 聊天室录音与确认操作的回调
 */
public interface ChatRoomListener {

    void onVoiceVolume(double volume);

    void onRecordStopped();

    /**
     * Seconds left before the recording ends by itself.
     */
    void onCountdown(int second);

    void onRecordCancelled();

    void showVoiceLayout();

    void onTimeout();

    /**
     * action 0: retry joining the room.
     */
    void onConfirmAction(int action, String data);
}
