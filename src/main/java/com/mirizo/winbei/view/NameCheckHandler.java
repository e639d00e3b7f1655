/*
 * Handles the reply to the name check for FirstUserInfoActivity: a free name goes on to saving the
 * profile, a taken one marks an error on the name field.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The reply of users/checkexist ({"IsExist":…}): a free name goes on to saving the profile, a
 * taken one is marked on the name field.
 */
class NameCheckHandler extends TextHttpResponseHandler {
	final FirstUserInfoActivity activity;

	NameCheckHandler(FirstUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String body) {
		try {
			// getBoolean throws if IsExist is missing or not a boolean; that case falls to
			// onFailure and shows the same message as a network failure.
			if (new JSONObject(body).getBoolean("IsExist")) {
				activity.nameEdit.setError("昵称已存在");
			} else {
				// Saving starts only from here, so the profile is never saved without a passed
				// check.
				activity.saveUserInfo();
			}
		} catch (JSONException e) {
			onFailure(statusCode, headers, body, e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		Toast.makeText(activity, "昵称验证失败", Toast.LENGTH_SHORT).show();
	}
}
