/*
 * Turns the QQ SDK's three callbacks into protected hooks, so a screen overrides only the outcome
 * it cares about while the defaults show toasts.
 */
package com.mirizo.winbei.tencent;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ SDK listener that hands a JSON reply to doComplete; an error or a cancel is shown as a toast
 * unless a subclass handles it.
 */
public class BaseUIListener implements IUiListener {

	/**
	 * Kept protected so anonymous subclasses can start follow-up SDK calls with the same context,
	 * as the QQ binding does.
	 */
	protected Context context;

	public BaseUIListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		// The cast assumes the SDK replies with a JSONObject; any other type throws
		// ClassCastException here.
		doComplete((JSONObject) response);
	}

	@Override
	public void onError(UiError e) {
		doError(e);
	}

	@Override
	public void onCancel() {
		doCancel();
	}

	protected void doComplete(JSONObject values) {
	}

	protected void doError(UiError e) {
		Toast.makeText(context, e.errorMessage, Toast.LENGTH_SHORT).show();
	}

	protected void doCancel() {
		Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
	}
}
