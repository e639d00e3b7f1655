package com.mirizo.winbei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.ButtonCountdown;
import com.mirizo.winbei.widget.SmallDialog;

/**
 * Forgotten password: an SMS code to the phone, then the new password. Both requests run on
 * worker threads and report to ResetPwdHandler, which returns the phone to the login screen.
 */
public class ForgetPwdActivity extends HostActivity implements View.OnClickListener {

	String phoneNumber;
	String verifyCode;
	String newPassword;
	ButtonCountdown countdownButton;
	ResetPwdHandler handler;

	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private SmallDialog dialog;

	@Override
	protected int getLayoutResId() {
		return R.layout.forget_pwd;
	}

	void sendVerifyCode() {
		phoneNumber = phoneInput.getText().toString().trim();
		new Thread(new SendVerifyCodeTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		phoneNumber = phoneInput.getText().toString().trim();
		verifyCode = codeInput.getText().toString().trim();
		newPassword = passwordInput.getText().toString();
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)
				|| TextUtils.isEmpty(newPassword)) {
			Toast.makeText(this, R.string.reset_new_pass_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.show();
		new Thread(new ResetPwdTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneInput = (EditText) findViewById(R.id.fp_phone);
		codeInput = (EditText) findViewById(R.id.fp_code);
		passwordInput = (EditText) findViewById(R.id.fp_new_password);
		Button codeButton = (Button) findViewById(R.id.btn_fp_get_code);
		countdownButton = new ButtonCountdown(codeButton,
				getResources().getString(R.string.get_veri_code), 90, 1);
		countdownButton.setOnFinishListener(new CountDownFinishListener(this));
		codeButton.setOnClickListener(new ForgetPwdClickListener(this));
		findViewById(R.id.btn_fp_submit).setOnClickListener(this);
		dialog = new SmallDialog(this, "提交中,请稍后");
		handler = new ResetPwdHandler(this, dialog);
	}
}
