/*
 * Turns chat room events into screen changes on the main thread, all through fields of the one
 * ChatRoomActivity it is built with. For a message whose sender is not yet in the adapter's names,
 * it starts one load of the circle's members and hands the reply to RoomMembersHandler with the
 * same adapter.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.object.ChatRoomMessageObject;

/**
 * 聊天室界面消息: 0 显示消息(发送者名字取自房间成员), 3 录音取消, 6 聊天室初始化失败(可重试), 7 被禁言
 */
class ChatRoomHandler extends Handler {

    private final ChatRoomActivity activity;

    ChatRoomHandler(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ChatRoomMessageObject message = (ChatRoomMessageObject) msg.obj;
                // a sender not yet among the room's members known here: load the members once,
                // showing his nick until they come
                if (message.getSender() == null
                        && activity.messageAdapter.names.indexOfKey(message.getUserId()) < 0) {
                    // Storing the nick before the request marks the user as seen, so further
                    // messages from him while the members load start no second request.
                    activity.messageAdapter.names.put(message.getUserId(), message.getName());
                    // Members are asked for up to the circle's current member count in one
                    // request, and RoomMembersHandler fills the same adapter's names.
                    new ArticleService(activity).getCircleMembers(activity.circle.getId(), 0, 0,
                            activity.circle.getMemberCount(), new RoomMembersHandler(activity.messageAdapter));
                }
                activity.appendMessage(message);
                break;
            case 3:
                activity.voiceLayout.setVisibility(View.GONE);
                break;
            case 6:
                // A dialog shown on a finishing activity has no live window to attach to, so the
                // failure is dropped then.
                if (activity.isFinishing()) break;
                new AlertDialog.Builder(activity)
                        .setMessage("聊天室连接失败，是否重新连接？")
                        .setPositiveButton("重新连接", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry goes back through the activity's onConfirmAction with code
                                // 0, and cancel only closes the dialog.
                                activity.onConfirmAction(0, null);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case 7:
                activity.silencedLabel.setVisibility(View.VISIBLE);
                // Disabling the box stops typing, and the label shown above says why.
                activity.inputEditText.setEnabled(false);
                break;
            default:
                break;
        }
    }
}
