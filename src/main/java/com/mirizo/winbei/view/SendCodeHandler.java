/*
 * Handles the reply to BindMobilePhoneActivity's request for a verification code. On success it
 * shows a toast and starts the countdown. On failure it only shows a toast, so the countdown does
 * not start and the request can be made again.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirizo.winbei.R;

import cz.msebera.android.httpclient.Header;

/**
 * The code was sent: the countdown starts; otherwise a toast.
 */
class SendCodeHandler extends AsyncHttpResponseHandler {
	final BindMobilePhoneActivity activity;

	SendCodeHandler(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		Toast.makeText(activity, R.string.get_veri_done, Toast.LENGTH_SHORT).show();
		activity.startCountdown();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		Toast.makeText(activity, R.string.get_veri_error, Toast.LENGTH_SHORT).show();
	}
}
