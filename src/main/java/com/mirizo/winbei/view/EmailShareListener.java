/*
 * Share sheet action that hands the circle to a mail app; which item was tapped is not used.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.net.Uri;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Opens a mail app with the circle's name as subject and its summary as text.
 */
class EmailShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
    final ChatRoomActivity activity;
    private final String content;

    EmailShareListener(ChatRoomActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(int which) {
        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mail, and it leaves
        // the recipient for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.circle.getName());
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(intent);
    }
}
