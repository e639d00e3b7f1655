/*
 * Centered progress dialog showing a message, built from the progress_dialog layout and styled
 * with the YBProgressDialog theme by default. createAndShow builds and shows one in a single call,
 * returning it so the caller can dismiss it later.
 */
package com.mirizo.winbei.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.mirizo.winbei.R;

public class YBProgressDialog extends Dialog {

	public YBProgressDialog(Context context, String message) {
		this(context, R.style.YBProgressDialog, message);
	}

	public YBProgressDialog(Context context, int theme, String message) {
		super(context, theme);

		setContentView(R.layout.progress_dialog);

		getWindow().getAttributes().gravity = Gravity.CENTER;

		TextView loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (null != loadingmsg) {
			loadingmsg.setText(message);
		}
	}

	/**
	 * Left empty, so window focus changes trigger nothing here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog do not dismiss it; the back key still cancels it unless
		// setCancelable(false) is called.
		setCanceledOnTouchOutside(false);
	}
	
	public static YBProgressDialog createAndShow(Context context, String msg){
		YBProgressDialog dialog = new YBProgressDialog(context, msg);
		dialog.show();
		
		return dialog;
	}
}
