/*
 * Listens for broadcasts and, when the "message" extra equals "blogUpdate", asks the owning
 * BaseMainActivity to refresh its toolbar badge; any other message is ignored.
 */
package com.mirizo.winbei.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BlogUpdateReceiver extends BroadcastReceiver {
	final BaseMainActivity activity;
	BlogUpdateReceiver( BaseMainActivity activity ) {
		this.activity = activity;
	}
	@Override
	public void onReceive( Context context, Intent intent ) {
		String message = intent.getStringExtra( "message" );
		if ( message.compareTo( "blogUpdate" ) == 0 ) {
			activity.updateToolbarBadge();
		}
	}
}
