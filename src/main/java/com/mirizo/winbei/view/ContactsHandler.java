/*
 * Applies the contacts screen's results on the handler's looper thread. obj is the matched list
 * for code 0 and the Exception for code 1, just as FindFriendsFromBoundAccount posts them.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.object.ContactsObject;

import java.util.List;

/**
 * Main-thread side of the contacts screen: 0 shows the match result, 1 a failure, 2 redraws after
 * a follow toggle.
 */
class ContactsHandler extends Handler {
    final FindFriendsFromBoundAccount activity;

    ContactsHandler(FindFriendsFromBoundAccount activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // The cast is unchecked, because obj is whatever onSuccess received and is taken to be
            // a List of ContactsObject.
            activity.showMatches((List<ContactsObject>) msg.obj);
            break;
        case 1:
            Toast.makeText(activity, ((Exception) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
            break;
        case 2:
            // Both pages redraw, since a row's change may show on either list.
            activity.userAdapter.notifyDataSetChanged();
            activity.inviteAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }
}
