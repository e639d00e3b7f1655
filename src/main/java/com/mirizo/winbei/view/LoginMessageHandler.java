/*
 * UI-thread handler for the login screen that reacts to messages keyed by arg1 from the background
 * login handler and the third-party SDK listeners. It shows or dismisses the progress dialog and
 * moves the flow on. Third-party sign-in takes two hops: Tencent (1000) or Sina (1001) profile
 * data is wrapped in a UserThirdParty and passed to loginWithThirdParty, and that result comes
 * back here as 0, 1 or 2. Sina authorization enters at 10000, which fetches the Sina profile and
 * passes this handler to WeiboUserRequestListener.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.Adapter.listeners.WeiboUserRequestListener;
import com.mirizo.winbei.widget.SmallDialog;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.sina.UsersAPI;
import com.mirizo.winbei.sina.model.SinaUser;
import com.mirizo.winbei.tencent.TencentUser;

import org.codehaus.jackson.map.ObjectMapper;

final class LoginMessageHandler extends Handler {

	final LoginActivity activity;
	private SmallDialog dialog;

	public LoginMessageHandler(LoginActivity activity, SmallDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		WeiquanApp app = activity.getApp();
		// Dispatch is on arg1 rather than what, matching the senders in this package, which set
		// only arg1.
		switch (msg.arg1) {
		case 0: // login failed
			dialog.dismiss();
			// obj holds the failure's message (the server's, when it refused the login).
			Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : "登录失败,请检查密码！",
					Toast.LENGTH_LONG).show();
			break;

		// Arrives one second after a failure: dismisses the dialog and refocuses the input field
		// unless the activity is already finishing.
		case 1:
			if (!activity.isFinishing()) {
				dialog.dismiss();
				LoginActivity.inputView.requestFocus();
			}
			break;
		case 2: // login succeeded
			dialog.dismiss();
			// The main screen opens only if the session saved by the background handler can be
			// restored.
			if( app.restoreSession() ) { 
				activity.startMainActivity();
			}
			break;

		case 1000: // Tencent user info
			try {
				// obj is the raw Tencent response, turned back into a string and parsed by Jackson
				// into TencentUser. The open id, token and expiry come from the activity's tencent
				// object instead. Any failure is only printed.
				String jstr = msg.obj.toString();
				ObjectMapper mapper = new ObjectMapper();
				TencentUser tencentUser = mapper.readValue(jstr,
						TencentUser.class);
				tencentUser.mId = activity.tencent.getOpenId();
				UserThirdParty info = new UserThirdParty(tencentUser,
						activity.tencent.getAccessToken(),
						activity.tencent.getExpiresIn());
				activity.loginWithThirdParty(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 1001: // Sina user info
			try {
				SinaUser obj = (SinaUser) msg.obj;
				UserThirdParty info = new UserThirdParty(obj, app.getSinaToken()
						.getToken(), app.getSinaToken().getExpiresTime());
				activity.loginWithThirdParty(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 10000:
			dialog.show();
			UsersAPI api = new UsersAPI(app.getSinaToken());
			api.show(Long.parseLong(app.getSinaToken().getUid()),
					new WeiboUserRequestListener(activity, this));
			break;

		// Both codes end the Sina flow through onSinaLoginCancel.
		case 10001:
		case 10002:
			activity.onSinaLoginCancel();
			break;
		}
	}
}
