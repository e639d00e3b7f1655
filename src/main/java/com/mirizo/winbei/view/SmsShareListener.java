/*
 * Builds a SENDTO intent with an empty smsto: address, so no recipient is filled in. The circle's
 * link goes into the sms_body extra as the message text.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.net.Uri;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Opens a messaging app with the circle's link as text.
 */
class SmsShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
    final ChatRoomActivity activity;
    private final String url;

    SmsShareListener(ChatRoomActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(int which) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", url);
        activity.startActivity(intent);
    }
}
