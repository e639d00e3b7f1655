/*
 * Wraps the Tencent QQ SDK for login, fetching the user profile, and sharing to QQ and Qzone.
 * login shows a wait dialog and starts SDK login. When login completes, the listener stores the
 * token, expiry and openid on the shared Tencent instance, then updateUserInfo requests the
 * profile. The profile response is posted to mHandler, which parses it with Jackson into a
 * TencentUser, attaches the openid and passes it to the registered OnTencentListener. Share
 * methods fill a Bundle, substituting defaults for a missing title or image, and report the
 * outcome as toasts through qqShareListener. Context is cast to Activity for login, sharing and
 * toasts, so it must be an Activity.
 */
package com.mirizo.winbei.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.mirizo.winbei.R;
import com.mirizo.winbei.widget.SmallDialog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class TencentAPI {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String APP_ID = "YOUR_QQ_APP_ID"; // 应用的APPID
	Context context;
	/**
	 * Shown by login; each of the three login-listener outcomes dismisses it.
	 */
	SmallDialog mDialog = null;
	Tencent mTencent;
	private UserInfo mInfo;
	OnTencentListener listener;

	public TencentAPI(Context context) {
		this.context = context;
		// APP_ID is a mutable static read only here, so any change to it must happen before an
		// instance is constructed.
		mTencent = Tencent.createInstance(TencentAPI.APP_ID,
				context.getApplicationContext());
		mDialog = new SmallDialog(context, "验证中,请稍后");
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the constructing thread, so
	 * parsing and the listener callback run there; only messages with what 0 are handled.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				if (msg.obj == null) {
					return;
				}
				// The SDK response's toString text is what Jackson maps onto TencentUser fields.
				String token = msg.obj.toString();

				try {
					ObjectMapper mapper = new ObjectMapper();
					TencentUser tencentUser = mapper.readValue(token,
							 TencentUser.class);
					// Overwrites mId with the session openid stored earlier by initOpenidAndToken,
					// whatever the parsed text contained.
					tencentUser.mId = mTencent.getOpenId();
					if (listener != null)
						listener.onTencentUserInfo(tencentUser);
				} catch (Exception ex) {
					// A parse failure is only printed, and the listener is not called.
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * A fresh listener is built per login call; cancel and error paths dismiss the dialog without
	 * touching the session.
	 */
	private IUiListener getLoginListener() {
		IUiListener listener = new BaseUIListener(context) {
			@Override
			protected void doCancel() {
				super.doCancel();
				mDialog.dismiss();
			}

			@Override
			protected void doComplete(JSONObject values) {				
				Log.d("SDKQQAgentPref",
						"AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
				mDialog.dismiss();
				// Order matters: the token and openid must be set first, because updateUserInfo
				// checks isSessionValid and reads getQQToken.
				initOpenidAndToken(values);
				updateUserInfo();
			}

			@Override
			protected void doError(UiError arg0) {
				super.doError(arg0);
				mDialog.dismiss();
			}

		};
		return listener;
	}

	/**
	 * 分享结果回调。
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Util.toastMessage((Activity) context, "取消成功");
		}

		@Override
		public void onComplete(Object response) {
			Util.toastMessage((Activity) context, "分享成功");
		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage((Activity) context, "分享失败");
		}

	};

	/**
	 * 邀请好友。
	 */
	IUiListener inviteListener = new IUiListener() {
		@Override
		public void onCancel() {
			Util.toastMessage((Activity) context, "取消成功！");
		}

		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError e) {

			Util.toastMessage((Activity) context, "邀请失败，请重试！");
		}

	};

	private void inviteFriend() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "示例");
		params.putString("summary", "全国首个金融期货社交平台！");
		params.putString("targetUrl", "http://www.sample.example/wap");
		params.putString("imageUrl",
				"http://www.sample.example/content/image/logoxlarge.png");
		params.putString("appName", "示例");
		mTencent.shareToQQ((Activity) context, params, qqShareListener);

	}

	/** 获取用户 */
	final void updateUserInfo() {
		// Without a valid session nothing is requested and the listener is never called.
		if (mTencent != null && mTencent.isSessionValid()) {
			// Errors and cancellations are ignored, so OnTencentListener hears only about
			// successful profile loads.
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					// Hands the raw response to mHandler as what 0 instead of processing it in
					// this callback.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(context, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	public Tencent getTencent() {
		return mTencent;
	}

	public void initOpenidAndToken(JSONObject jsonObject) {
		// getString throws when a key is missing; the empty catch then leaves the previous session
		// untouched.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// All three values must be non-empty, otherwise nothing is stored.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	public void login() {
		mDialog.show();
		mTencent.login((Activity) context, "all", getLoginListener());
	}

	public void logout() {
		mTencent.logout(context);
	}

	public void setOnTencentListener(OnTencentListener listener) {
		this.listener = listener;
	}

	/**
	 * An empty title becomes app_name. An empty summary or targetUrl is left out of the Bundle. A
	 * null or empty image list is replaced by a one-element list holding the default share icon
	 * URL.
	 */
	public void shareToQzone(String title, String summary,
			ArrayList<String> images, String targetUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);

		if (TextUtils.isEmpty(title)) {
			title = context.getResources().getString(R.string.app_name);
		}
		params.putString("title", title);

		if (!TextUtils.isEmpty(summary)) {
			params.putString("summary", summary);
		}

		if (!TextUtils.isEmpty(targetUrl)) {
			params.putString("targetUrl", targetUrl);
		}

		if (images == null || images.size() == 0) {
			images = new ArrayList<String>();
			images.add("http://api.sample.example:2100/Content/images/default_share_icon.jpg");
		}
		params.putStringArrayList("imageUrl", images);
		mTencent.shareToQzone((Activity) context, params, qqShareListener);
	}

	/**
	 * Uses the same defaults as shareToQzone but with a single image string, and always sets
	 * appName to app_name.
	 */
	public void shareToQQ(String title, String summary, String img,
			String targetUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		if (TextUtils.isEmpty(title)) {
			title = context.getResources().getString(R.string.app_name);
		}
		params.putString("title", title);

		if (!TextUtils.isEmpty(summary))
			params.putString("summary", summary);

		if (!TextUtils.isEmpty(targetUrl))
			params.putString("targetUrl", targetUrl);

		if (TextUtils.isEmpty(img)) {
			img = "http://api.sample.example:2100/Content/images/default_share_icon.jpg";
		}
		params.putString("imageUrl", img);

		params.putString("appName", context.getResources().getString(R.string.app_name));

		mTencent.shareToQQ((Activity) context, params, qqShareListener);
	}

	public interface OnTencentListener {
		public void onTencentUserInfo(TencentUser user);
	}
}
