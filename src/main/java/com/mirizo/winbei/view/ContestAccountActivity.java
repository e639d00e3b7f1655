/*
 * Drives a contest trading account screen in one of two modes, chosen by the "isOpen" int extra.
 * onCreate shows a loading dialog, requests the account info and then lets bindViews show either
 * the company and date rows with a save button, or the agreement row and explanation with an open
 * button. Submitting validates both fields and may first require a phone binding. requestAccount
 * then sends the account and password through openAccount or bindAccount. handleResponse parses a
 * response body, shows any "message" field and closes the screen.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.util.BitmapUtil;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.util.ToastUtils;
import com.mirizo.winbei.object.SPAccountObject;
import com.mirizo.winbei.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestAccountActivity extends BaseNoFragmentActivity implements
		CompoundButton.OnCheckedChangeListener, TitleBarListener {
	private TitleBar titleBar;

	private CircleImageView avatarImage;

	EditText accountEdit;

	private EditText passwordEdit;

	TextView companyNameText;

	TextView dateText;

	private CheckBox agreementCheckBox;

	private TextView agreementText;

	private TextView explainText;

	private Button submitButton;

	private LinearLayout companyView;

	private LinearLayout dateView;

	private LinearLayout agreementView;

	private boolean isAccountOpen;

	private ArticleService accountService;

	SPAccountObject account;

	ProgressDialog loadingDialog;

	ResponseHandlerInterface accountInfoHandler = new AccountInfoHandler(this);

	ResponseHandlerInterface bindAccountHandler = new BindAccountHandler(this);

	ResponseHandlerInterface openAccountHandler = new OpenAccountHandler(this);

	/**
	 * When isOpen is true this calls openAccount, otherwise bindAccount. Both send the raw field
	 * text, and each call stores its new loading dialog in loadingDialog.
	 */
	private void requestAccount(boolean isOpen) {
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");
		if (isOpen) {
			accountService.openAccount(accountEdit.getText().toString(),
					passwordEdit.getText().toString(), openAccountHandler);
		} else {
			accountService.bindAccount(accountEdit.getText().toString(),
					passwordEdit.getText().toString(), bindAccountHandler);
		}
	}

	void handleResponse(byte[] responseBody) {
		// Decoded with the platform default charset and trimmed before it is parsed.
		String jsonString = new String(responseBody).trim();
		JSONObject resultJson;
		try {
			resultJson = new JSONObject(jsonString);
			if (resultJson.has("message")) {
				// A duration of 0 equals Toast.LENGTH_SHORT.
				ToastUtils.show(this, resultJson.optString("message"),
						0);
			}
			// Reached only when the body parses as a JSON object; on a parse error the stack trace
			// is printed and the screen stays open.
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0,
				R.drawable.icon_actionbar_back);
		titleBar.addTextButton(2, 0, "实盘账户");
	}

	private void bindViews() {
		avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
		accountEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		companyNameText = (TextView) findViewById(R.id.tv_company_name);
		dateText = (TextView) findViewById(R.id.tv_date);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
		agreementCheckBox.setOnCheckedChangeListener(this);
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreementText.setText(Html.fromHtml(getResources().getString(
				R.string.shipan_agreement)));
		agreementText.setOnClickListener(this);
		explainText = (TextView) findViewById(R.id.tv_explain);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		companyView = (LinearLayout) findViewById(R.id.ll_company_view);
		dateView = (LinearLayout) findViewById(R.id.ll_date_view);
		agreementView = (LinearLayout) findViewById(R.id.ll_agreement_view);
		// Reads isAccountOpen, so it must already be set when this runs; onCreate sets it first.
		if (isAccountOpen) {
			companyView.setVisibility(View.VISIBLE);
			dateView.setVisibility(View.VISIBLE);
			agreementView.setVisibility(View.GONE);
			explainText.setVisibility(View.GONE);
			submitButton.setText(R.string.save);
		} else {
			companyView.setVisibility(View.GONE);
			dateView.setVisibility(View.GONE);
			agreementView.setVisibility(View.VISIBLE);
			explainText.setVisibility(View.VISIBLE);
			submitButton.setText(R.string.shipan_open);
		}
	}

	private void showBindMobileDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("绑定手机");
		builder.setMessage("您还未绑定手机，马上绑定");
		builder.setPositiveButton("立即绑定", new BindPhonePositiveListener(this));
		builder.setNegativeButton("取消", new BindPhoneNegativeListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * True only when all three hold: not in open mode, a login type other than 0, and an empty
	 * mobile number. A user with login type 0 never needs to bind a phone.
	 */
	private boolean needsMobileBind() {
		return !isAccountOpen
				&& getCurrentUser().getLoginType() != 0
				&& TextUtils.isEmpty(getCurrentUser().getMobilePhone());
	}

	private boolean validateInput() {
		// The account is checked first, so when both fields are empty only the account message
		// shows.
		if (TextUtils.isEmpty(accountEdit.getText())) {
			ToastUtils.show(this, "账号不能为空", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(passwordEdit.getText())) {
			ToastUtils.show(this, "密码不能为空", Toast.LENGTH_SHORT);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onTitleBarClick(int item, int actionId) {
		onBackPressed();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.shipan_account;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Back from the phone binding: submit once a number is bound.
			if (!needsMobileBind()) {
				requestAccount(isAccountOpen);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_agreement:
			// The submit button follows the agreement box, so submitting requires the box to be
			// ticked.
			submitButton.setEnabled(isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (validateInput()) {
				// When a phone is required, nothing is sent here; the request goes out only from
				// onActivityResult with request code 0, after a fresh check.
				if (needsMobileBind()) {
					showBindMobileDialog();
				} else {
					requestAccount(isAccountOpen);
				}
			}
			break;
		case R.id.tv_agreement:
			// Opens the agreement page in WebViewActivity, passing its address and title as
			// extras.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("loadingUrl",
					"http://www.contest-host.example/static/shipanagreement.html");
			intent.putExtra("actionTitle", "实盘大赛服务协议");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		// Any non-zero value selects open mode; a missing extra reads as 0.
		isAccountOpen = getIntent().getIntExtra("isOpen", 0) != 0;
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");
		accountService = new ArticleService(this);
		accountService.requestAccountInfo(accountInfoHandler);
		// Runs after isAccountOpen is read, because bindViews picks the visible rows and the
		// button label from it.
		bindViews();
		imageLoader.displayImage(
				BitmapUtil.formatImageUrl(getCurrentUser().getIconUrl()),
				avatarImage, getWeiquanApp().getDisplayOptions());
	}
}
