/*
 * Shares to Qzone from the chat room, titled with the circle's name and given the content and the
 * page address it was built with.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Shares the circle's page to Qzone, titled with the circle's name.
 */
class QzoneShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
    final ChatRoomActivity activity;
    private final String content;
    private final String url;

    QzoneShareListener(ChatRoomActivity activity, String content, String url) {
        this.activity = activity;
        this.content = content;
        this.url = url;
    }

    @Override
    public void onClick(int which) {
        // The sheet index is not read and no image is passed; the name is read at click time, so
        // activity.circle must be set by then.
        activity.tencentApi.shareToQzone(activity.circle.getName(), content, null, url);
    }
}
