/*
 * Reply handler for BindMobilePhoneActivity's phone-binding request. On success it parses the body
 * as a JSON object and copies its MobilePhone string into the current user. It then writes that
 * user through UserDao. A parse error is passed on to onFailure, so both paths end with the
 * progress dialog dismissed.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.R;
import com.mirizo.winbei.db.UserDao;
import com.mirizo.winbei.object.UserSimple;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The phone was bound: the session user takes the number the server now holds, and the screen
 * closes with RESULT_OK.
 */
class BindResultHandler extends TextHttpResponseHandler {
	final BindMobilePhoneActivity activity;

	BindResultHandler(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String body) {
		try {
			UserSimple user = activity.userManager.getCurrentUser();
			// A body that is not JSON, or that lacks MobilePhone, throws before setMobilePhone
			// runs. Both the user in memory and the stored user then stay unchanged.
			user.setMobilePhone(new JSONObject(body).getString("MobilePhone"));
			UserDao.getInstance(activity).updateUser(user);
		} catch (JSONException e) {
			onFailure(statusCode, headers, body, e);
			return;
		}
		activity.progressDialog.dismiss();
		Toast.makeText(activity, R.string.binding_succeed, Toast.LENGTH_SHORT).show();
		// RESULT_OK tells the caller that the binding went through. On failure no result is set
		// and the screen stays open.
		activity.setResult(BindMobilePhoneActivity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, R.string.binding_fail, Toast.LENGTH_SHORT).show();
	}
}
