/*
 * Sheet item listener that ignores which and shares the url and content given at construction,
 * with no thumbnail.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Shares the circle's page to a WeChat chat, titled with the circle's name.
 */
class WeixinShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
    final ChatRoomActivity activity;
    private final String url;
    private final String content;

    WeixinShareListener(ChatRoomActivity activity, String url, String content) {
        this.activity = activity;
        this.url = url;
        this.content = content;
    }

    @Override
    public void onClick(int which) {
        // false clears the timeline flag; it is the only difference from
        // WeixinCircleShareListener.
        activity.weixinApi.shareToWeixin(url, activity.circle.getName(), content, null, false);
    }
}
