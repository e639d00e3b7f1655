/*
 * Button handler for the delete prompt that only dismisses the dialog, so the blog stays as it is.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final MoreMenuListener parent;

	CancelDialogListener2(MoreMenuListener parentObj) {
		parent = parentObj;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
