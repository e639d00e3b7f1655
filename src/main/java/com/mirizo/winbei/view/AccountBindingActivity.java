/*
 * Each sign-in runs asynchronously through its SDK and ends in bind, which talks to the server on
 * a worker thread and reports back through uiHandler. The Weibo path passes through uiHandler
 * twice first, when the token arrives and when the profile arrives, while the QQ path chains its
 * login and profile calls through nested listeners. onActivityResult forwards each result to both
 * SDKs so that their sign-in screens can complete.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.Adapter.listeners.WeiboLoginListener;
import com.mirizo.winbei.Adapter.listeners.WeiboUserRequestListener;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.sina.UsersAPI;
import com.mirizo.winbei.sina.model.SinaUser;
import com.mirizo.winbei.tencent.BaseUIListener;
import com.mirizo.winbei.tencent.TencentAPI;
import com.mirizo.winbei.tencent.TencentUser;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * Binds the Sina Weibo and QQ accounts to the logged-in user: after the sign-in the account is
 * sent to users/{uid}/binding/3rd (POST for a new binding, PUT to replace one) and kept locally.
 */
public class AccountBindingActivity extends HostActivity implements View.OnClickListener {

	private TextView sinaText;
	private TextView qqText;
	private SsoHandler ssoHandler;
	/**
	 * Set only when the QQ button is pressed; after a successful QQ binding, bind hands it to the
	 * application.
	 */
	private Tencent tencent;

	/** arg1 as the Weibo listeners send it (10000 token, 1001 user); what 1/2 a bind result. */
	private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what is tested before arg1, so a Weibo message must keep what away from 1 and 2 or
			// it is read as a bind result.
			if (msg.what == 1) {
				Toast.makeText(AccountBindingActivity.this, R.string.binding_succeed,
						Toast.LENGTH_SHORT).show();
				showBindings();
			} else if (msg.what == 2) {
				Toast.makeText(AccountBindingActivity.this, R.string.binding_fail,
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == 10000) {
				Oauth2AccessToken token = getApp().getSinaToken();
				// The token's uid is parsed as a long; the profile reply comes back through this
				// same handler.
				new UsersAPI(token).show(Long.parseLong(token.getUid()),
						new WeiboUserRequestListener(AccountBindingActivity.this, this));
			} else if (msg.arg1 == 1001) {
				Oauth2AccessToken token = getApp().getSinaToken();
				bind(new UserThirdParty((SinaUser) msg.obj, token.getToken(),
						token.getExpiresTime()));
			}
		}
	};

	@Override
	protected int getLayoutResId() {
		return R.layout.account_binding;
	}

	@Override
	protected int getTitleResId() {
		return R.string.account_binding;
	}

	@Override
	protected boolean shouldShowHomeUp() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sinaText = (TextView) findViewById(R.id.tv_sina_binding);
		qqText = (TextView) findViewById(R.id.tv_qq_binding);
		showBindings();
	}

	private void showBindings() {
		// Re-read on every call, so it shows the state after bind's local updates; a null or empty
		// account counts as unbound.
		UserSimple user = getCurrentUser();
		sinaText.setText("新浪微博: " + (TextUtils.isEmpty(user.getSinaAccount()) ? "未绑定" : "已绑定"));
		qqText.setText("QQ: " + (TextUtils.isEmpty(user.getQqAccount()) ? "未绑定" : "已绑定"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_sina:
			ssoHandler = new SsoHandler(this, WeiquanApp.createWeiboAuth(this));
			ssoHandler.authorize(new WeiboLoginListener(this, uiHandler));
			break;
		case R.id.btn_bind_qq:
			// A new Tencent instance is made on each press; login errors and cancels fall to
			// BaseUIListener's toasts.
			tencent = Tencent.createInstance(TencentAPI.APP_ID, this);
			tencent.login(this, "all", new BaseUIListener(this) {
				@Override
				protected void doComplete(JSONObject values) {
					new UserInfo(context, tencent.getQQToken()).getUserInfo(new BaseUIListener(context) {
						@Override
						protected void doComplete(JSONObject info) {
							try {
								// mId is filled from the session's open id after mapping; if
								// mapping fails, it is shown as a bind failure (message 2).
								TencentUser tu = new ObjectMapper().readValue(info.toString(),
										TencentUser.class);
								tu.mId = tencent.getOpenId();
								bind(new UserThirdParty(tu, tencent.getAccessToken(),
										tencent.getExpiresIn()));
							} catch (Exception e) {
								uiHandler.sendEmptyMessage(2);
							}
						}
					});
				}
			});
			break;
		}
	}

	/**
	 * Sends the binding on a worker thread; on success stores it (AccountDao) and marks the
	 * account on the session user.
	 */
	private void bind(final UserThirdParty account) {
		new Thread() {
			@Override
			public void run() {
				WeiquanApp app = getApp();
				UserSimple user = app.getCurrentUser();
				boolean sina = account.AccountType == UserThirdParty.SINA_LOGIN;
				String bound = sina ? user.getSinaAccount() : user.getQqAccount();
				try {
					// The choice is made per account type: an empty stored account creates the
					// binding, and an existing one is updated.
					if (TextUtils.isEmpty(bound)) {
						app.getUserApi().bindThirdParty(user.getUidStr(), account);
					} else {
						app.getUserApi().updateThirdPartyBinding(user.getUidStr(), account);
					}
				} catch (Exception e) {
					uiHandler.sendEmptyMessage(2);
					// Returning here leaves local storage unchanged when the server call fails.
					return;
				}
				// Local records are written only after the server accepted the binding, with the
				// owner's uid set before saving.
				account.WinbeiId = user.getUid();
				app.getAccountDao().saveBinding(user.getUid(), account.AccountType, account);
				if (sina) {
					app.bindSinaAccount(account, UserThirdParty.SINA_LOGIN);
				} else {
					// The QQ session is kept on the application, and the account id is set on the
					// session user and persisted through UserDao.
					app.setTencent(tencent);
					user.setQqAccount(account.AccountId);
					app.getUserDao().updateUser(user);
				}
				uiHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both SDKs get every result; each one is null until its button has been pressed.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}
}
