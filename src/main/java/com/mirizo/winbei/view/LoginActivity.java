/*
 * Logs in with a phone and password, which are checked and sent as message 1 to a handler built
 * over the stored "Login" data, or with QQ, Weibo or WeChat, whose SDK callbacks feed back through
 * listeners. uiHandler, loginHelper and inputView are static so those listeners and the worker can
 * reach the current screen; each new screen overwrites them. onCreate must run before any click,
 * because it creates progressDialog, uiHandler and loginHandler. A third-party profile enters
 * through loginWithThirdParty as message 100. onActivityResult first forwards to the QQ and Weibo
 * SDKs, then fills the phone field from the register or reset screen.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirizo.winbei.Adapter.listeners.WeiboLoginListener;
import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.data.DataStore;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.tencent.TencentAPI;
import com.mirizo.winbei.util.TransitionUtils;
import com.mirizo.winbei.weixin.WeixinAPI;
import com.mirizo.winbei.widget.SmallDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;

/**
 * Login with phone and password, or with QQ, Weibo or WeChat. The server calls run on
 * LoginResultHandler's background looper; their results come back to uiHandler.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	static Handler uiHandler = null;
	/** The current login screen; the worker thread waits and reaches the app through it. */
	static LoginActivity loginHelper = null;
	/** Focused again after a failed login. */
	static View inputView = null;
	/** Set by the first Back press; a second one within two seconds leaves the app. */
	static boolean isTimerRunning = false;

	Tencent tencent;
	SmallDialog progressDialog;
	private Handler loginHandler;
	private SsoHandler ssoHandler;
	private WeixinAPI weixinApi;
	private EditText phoneInput;
	private EditText passwordInput;

	/**
	 * The cast holds only while the manifest's application class is WeiquanApp; otherwise it
	 * throws ClassCastException.
	 */
	WeiquanApp getApp() {
		return (WeiquanApp) getApplicationContext();
	}

	WeiquanApp getAppInstance() {
		return getApp();
	}

	/**
	 * Blocks the calling thread; on the UI thread it would freeze the screen for the whole delay.
	 * An interrupt is printed and swallowed, so the sleep just ends early and the interrupt flag
	 * stays cleared.
	 */
	void delay(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		TransitionUtils.slideInFromRight(this);
		// Finishing after the slide removes this screen from the back stack, so Back from the main
		// screen does not return here.
		finish();
	}

	/** After QQ sign-in: reads the QQ profile, which LoginTencentListener hands to uiHandler. */
	void loginByQq() {
		// Hands the signed-in Tencent instance to the app before the profile request is made with
		// its token.
		getApp().setTencent(tencent);
		UserInfo info = new UserInfo(this, tencent.getQQToken());
		info.getUserInfo(new LoginTencentListener(this, this));
	}

	void loginWithThirdParty(UserThirdParty info) {
		// Message 100 carries the profile as obj, unlike message 1, which carries its values in a
		// Bundle.
		loginHandler.sendMessage(loginHandler.obtainMessage(100, info));
	}

	void onSinaLoginCancel() {
		progressDialog.dismiss();
	}

	private void loginWithPhone() {
		// The phone is trimmed but the password is not, so spaces in a password count.
		String phone = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		// Both checks return before the dialog is shown, so an empty field sends nothing.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.reg_re_phone_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.reg_re_pass_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is the one given to LoginMessageHandler in onCreate, so the reply side can
		// close it.
		progressDialog.show();
		Message msg = loginHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("mobilePhone", phone);
		bundle.putString("password", password);
		msg.setData(bundle);
		loginHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			loginWithPhone();
			break;
		case R.id.btn_register:
			// Request code 1 (register) and 2 (reset) are what onActivityResult uses to pick how
			// to read the returned phone.
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.btn_forget_pwd:
			startActivityForResult(new Intent(this, ForgetPwdActivity.class), 2);
			break;
		case R.id.btn_login_qq:
			// Kept in a field so onActivityResult can pass the QQ login result back to the SDK.
			tencent = Tencent.createInstance(TencentAPI.APP_ID, getApplicationContext());
			tencent.login(this, "all", new LoginQqListener(this, this));
			break;
		case R.id.btn_login_sina:
			// Kept for the same reason as tencent; the listener gets uiHandler so the Weibo result
			// reaches the login flow.
			ssoHandler = new SsoHandler(this, WeiquanApp.createWeiboAuth(this));
			ssoHandler.authorize(new WeiboLoginListener(this, uiHandler));
			break;
		case R.id.btn_login_weixin:
			// Kept so onResume can collect the token after returning from WeChat.
			weixinApi = new WeixinAPI(this);
			weixinApi.oAuthRequest();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		phoneInput = (EditText) findViewById(R.id.login_phone);
		passwordInput = (EditText) findViewById(R.id.login_password);
		inputView = passwordInput;
		int[] buttons = { R.id.btn_login, R.id.btn_register, R.id.btn_forget_pwd,
				R.id.btn_login_qq, R.id.btn_login_sina, R.id.btn_login_weixin };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		progressDialog = new SmallDialog(this, "登录中,请稍后");
		// Static references are replaced here, so the listeners always reach the newest login
		// screen.
		loginHelper = this;
		uiHandler = new LoginMessageHandler(this, progressDialog);
		// The handler is built over the "Login" data as loaded now; changes stored later are not
		// seen by it.
		loginHandler = new LoginResultHandler(new DataStore(getApp(), "Login").load());
	}

	@Override
	public void onResume() {
		super.onResume();
		// WeChat answers through WXEntryActivity, which keeps the answer for WeixinAPI to collect.
		if (weixinApi != null) {
			// This runs on every resume once WeChat was tried, not only on the first return.
			weixinApi.getAccessToken();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before the resultCode check, so the SDKs also see results that the register
		// and reset branch ignores.
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// 1 is the screens' own result code, not RESULT_OK (-1); a cancelled screen returns 0 and
		// changes nothing.
		if (resultCode != 1 || data == null) {
			return;
		}
		// Back from register (the new user's reply) or from a password reset: the phone is filled
		// in, the password is typed next.
		String phone = data.getStringExtra("mobilePhone");
		// The register screen returns the new user as JSON in "user", with the phone under
		// "MobilePhone"; if parsing fails, the "mobilePhone" extra read above stays.
		if (requestCode == 1) {
			try {
				phone = new JSONObject(data.getStringExtra("user")).optString("MobilePhone");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		phoneInput.setText(phone);
		passwordInput.requestFocus();
	}

	@Override
	public void onBackPressed() {
		// The flag is static, so it is shared with every instance of this screen.
		if (isTimerRunning) {
			getApp().exitApp(false);
			return;
		}
		isTimerRunning = true;
		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		// Each press that arms the flag starts a new Timer thread whose task runs 2000 ms later
		// with this activity.
		new Timer().schedule(new ForgetPwdTimerTask(this), 2000);
	}
}
