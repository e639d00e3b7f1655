/*
 * Dialog button listener whose click only dismisses the dialog, so the delete confirmation closes
 * without any action.
 */
package com.mirizo.winbei.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	private final MoreMenuListener owner;
	DismissListener(MoreMenuListener moreMenuListener) {
		this.owner = moreMenuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
