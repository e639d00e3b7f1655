package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirizo.winbei.R;

import cz.msebera.android.httpclient.Header;

/**
 * The chosen fields were saved on the server: they are stored with the session user and the
 * screen closes.
 */
class FirstUserFieldCallback extends AsyncHttpResponseHandler {
	final FirstUserFieldActivity activity;

	FirstUserFieldCallback(FirstUserFieldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		activity.saveLabelsLocally();
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT).show();
	}
}
