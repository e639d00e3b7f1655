/*
 * Takes the circle details fetched when the chat room was opened with only a room id. Every reply
 * replaces activity.circle. Only the first reply, when no circle was set yet, does the one-time
 * setup: it adds the title button, reads the self switch, starts loading history and may bind the
 * chat service.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.util.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 只带roomId打开时的圈子信息: 设置圈子, 绑定聊天服务并加载历史
 */
class RoomResponseHandler extends CircleObjectHandler {

    private final ChatRoomActivity activity;

    RoomResponseHandler(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, CircleObject circle) {
        if (circle == null) return;
        // This must be read before the assignment below. A later reply only refreshes the circle's
        // data and does not repeat the setup.
        boolean first = activity.circle == null;
        activity.circle = circle;
        if (first) {
            activity.titleBar.addTextButton(2, 0, circle.getName());
            // The key is per user and per circle, with a default of 0. For example, uid 7 in
            // circle 12 reads "circle_chart_self:7:12".
            activity.selfSwitch = PreferenceUtil.getInt(activity, "circle_chart_self:"
                    + activity.getCurrentUser().getUid() + ":" + circle.getId(), 0);
            activity.historyLoader.loadHistory(circle.getId(), 0, activity.selfSwitch);
            // The chat service is bound here only if the window has focus at this moment.
            if (activity.hasWindowFocus()) activity.bindChatService();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            CircleObject circle) {
    }
}
