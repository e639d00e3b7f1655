/*
 * Holds the circle text and link chosen when the share sheet was built, and passes them to the
 * activity's sinaApi when the item is tapped.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Shares the circle's summary and link to Weibo.
 */
class SinaShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
    final ChatRoomActivity activity;
    private final String content;
    private final String url;

    SinaShareListener(ChatRoomActivity activity, String content, String url) {
        this.activity = activity;
        this.content = content;
        this.url = url;
    }

    @Override
    public void onClick(int which) {
        // The tapped sheet position is not used, and null is passed as the third argument.
        activity.sinaApi.share2Weibo(content, url, null);
    }
}
