/*
 * When the first-run profile save succeeds, it copies the trimmed name and the activity's iconUrl
 * into the session user. It then writes that user through UserDao, shows a toast and closes
 * FirstUserInfoActivity. On failure it only shows a toast and the screen stays open.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.R;
import com.mirizo.winbei.db.UserDao;
import com.mirizo.winbei.object.UserSimple;

import cz.msebera.android.httpclient.Header;

/**
 * The first-run profile was saved: the session user takes the name and avatar and the screen
 * closes.
 */
class UserInfoUpdateHandler extends TextHttpResponseHandler {
	final FirstUserInfoActivity activity;

	UserInfoUpdateHandler(FirstUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String body) {
		UserSimple user = activity.getCurrentUser();
		// The field is read when the reply arrives, so the stored name is whatever the field holds
		// at that moment.
		user.setName(activity.nameEdit.getText().toString().trim());
		user.setIconUrl(activity.iconUrl);
		// The session user is written through UserDao, so the stored copy also carries the new
		// name and avatar.
		UserDao.getInstance(activity).updateUser(user);
		Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT).show();
	}
}
