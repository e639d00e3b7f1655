/*
 * Shares to QQ from the chat room, titled with the circle's name and given the content and the
 * page address it was built with.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Shares the circle's page to QQ, titled with the circle's name.
 */
class QQShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
    final ChatRoomActivity activity;
    private final String content;
    private final String url;

    QQShareListener(ChatRoomActivity activity, String content, String url) {
        this.activity = activity;
        this.content = content;
        this.url = url;
    }

    @Override
    public void onClick(int which) {
        // The sheet index is not read, and no image is sent; the title is read when clicked, so
        // the circle must be loaded by then.
        activity.tencentApi.shareToQQ(activity.circle.getName(), content, null, url);
    }
}
