/*
 * Weibo request listener for RegisterCompleteUserInfoActivity that only logs the response under
 * the activity's tag; errors are ignored.
 */
package com.mirizo.winbei.view;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

class RegisterCompleteInfoListener implements RequestListener {
	
	final RegisterCompleteUserInfoActivity activity;
	
	RegisterCompleteInfoListener(RegisterCompleteUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		// TextUtils.isEmpty covers both null and empty responses, so neither is logged.
		if (!TextUtils.isEmpty(response)) {
			LogUtil.i(RegisterCompleteUserInfoActivity.TAG, response);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
	}
}
