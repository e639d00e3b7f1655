/*
 * Handles the cancel button of the delete confirmation by dismissing the dialog; onClick does not
 * read the stored menu.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final BlogMenuClickListener menu;
	
	CancelDialogListener(BlogMenuClickListener menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
