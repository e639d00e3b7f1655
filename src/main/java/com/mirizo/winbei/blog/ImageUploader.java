/*
 * Starts an asynchronous upload on RequestExecutor; the result goes through UploadCallback, then
 * uploadHandler, to the caller's callback. Only one caller callback is held at a time, and each
 * new upload replaces it for any result still pending.
 */
package com.mirizo.winbei.blog;

import android.content.Context;
import android.os.Handler;

import com.mirizo.winbei.network.AsyncUploadPost;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {
	protected static RequestCallback callback = null;

	public static void upload(Context context, String method, List<RequestParameter> params,
			RequestCallback callback) {
		ImageUploader.callback = callback;
		AsyncUploadPost async = new AsyncUploadPost(null, method, params, new UploadCallback());
		RequestExecutor.getInstance().execute(async);
	}

	static Handler uploadHandler = new UploadHandler();

	/**
	 * Returns the "Url" field of the JSON response text; a missing field or unparseable text gives
	 * "".
	 */
	static String parseUploadUrl(Object data) {
		String json = ((String) data).toString();
		String url = "";
		try {
			JSONObject jo = new JSONObject(json);
			url = jo.optString("Url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
}
