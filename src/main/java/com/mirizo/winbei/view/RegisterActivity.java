/*
 * Registers an account by phone number in two steps: request a verification code, then submit
 * phone, code and password. Input checks run on the UI thread and report failures with toasts;
 * once they pass, the work runs on a new Thread, either RegisterVerifyCodeTask or
 * RegisterSubmitTask, each given this activity. registerTask is built with the loading dialog that
 * submitRegistration shows. The get-code button is wrapped in a ButtonCountdown that onStop
 * cancels, and the register button is enabled according to the agreement checkbox.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.ButtonCountdown;
import com.mirizo.winbei.widget.SmallDialog;
import com.mirizo.winbei.util.PhoneValidator;
import com.mirizo.winbei.util.TransitionUtils;

public class RegisterActivity extends HostActivity {

	/**
	 * Set from the trimmed inputs just before a background task is started.
	 */
	String verifyCode;
	String phoneNumber;
	String password;

	/**
	 * Created in onCreate before initLayout, since submitRegistration shows it.
	 */
	private SmallDialog loadingDialog;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private CheckBox agreementBox;
	Button registerButton;
	Button getCodeButton;
	ButtonCountdown codeCountdown = null;

	RegisterMessageHandler registerTask;

	private void initLayout() {
		this.phoneInput = (EditText) findViewById(R.id.regist_phone_num);
		this.codeInput = (EditText) findViewById(R.id.regist_vertify);
		this.passwordInput = (EditText) findViewById(R.id.regist_pwd);

		agreementBox = (CheckBox) findViewById(R.id.cbxAgreement);
		registerButton = (Button) findViewById(R.id.user_regist);

		// The agreement listener gets this activity; onResume also sets the register button from
		// this box.
		agreementBox
				.setOnCheckedChangeListener(new RegisterAgreeCheckListener(this));
		this.getCodeButton = (Button) findViewById(R.id.btn_get_reg_veri_code);

		// Must come after getCodeButton is found, because the countdown is built around that
		// button.
		this.disablePermanentMenuKey();
		getCodeButton.setOnClickListener(new RegisterSubmitClickListener(this));
		phoneInput.addTextChangedListener(new PhoneTextWatcher2(this));

	}

	/**
	 * Checks run in order: an empty phone shows one alert, an invalid one another, and only a
	 * valid number starts the code thread. Input is trimmed, so spaces alone count as empty.
	 */
	final void requestVerifyCode() {
		phoneNumber = this.phoneInput.getText().toString().trim();

		if (phoneNumber.length() == 0) {
			Toast.makeText(this, R.string.reg_re_phone_alert, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!PhoneValidator.isValidPhone(phoneNumber)) {
				Toast.makeText(this, R.string.reg_re_phone_check_alert,
						Toast.LENGTH_SHORT).show();
			} else {
				new Thread(new RegisterVerifyCodeTask(this)).start();
			}
		}
	}

	/**
	 * Each check shows its own toast and stops at the first failure: phone empty, phone invalid,
	 * code empty, password empty, then password length.
	 */
	private void submitRegistration() {
		phoneNumber = this.phoneInput.getText().toString().trim();
		if (phoneNumber.length() == 0) {
			Toast.makeText(this, R.string.reg_re_phone_alert, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!PhoneValidator.isValidPhone(phoneNumber)) {
				Toast.makeText(this, R.string.reg_re_phone_check_alert,
						Toast.LENGTH_SHORT).show();
			} else {
				verifyCode = this.codeInput.getText().toString().trim();
				if (verifyCode.length() == 0) {
					Toast.makeText(this, R.string.reg_re_ver_alert,
							Toast.LENGTH_SHORT).show();
				} else {
					password = this.passwordInput.getText().toString().trim();
					if (password.length() == 0) {
						Toast.makeText(this, R.string.reg_re_pass_alert,
								Toast.LENGTH_SHORT).show();
					} else {
						// Length is taken after trimming; "abc12" (5) is rejected and "abc123" (6)
						// passes.
						if (password.length() < 6) {
							Toast.makeText(this, R.string.reg_re_pass_lenght_alert,
									Toast.LENGTH_SHORT).show();
						} else {
							// The thread is started before the dialog is shown.
							this.startRegisterThread();
							loadingDialog.show();
						}
					}
				}
			}
		}
	}

	private void openAgreement() {
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("loadingUrl", "http://www.service.example/winbei/lawstatement.html");
		startActivity(intent);
		TransitionUtils.slideInFromRight(this);
	}

	private void startRegisterThread() {
		new Thread(new RegisterSubmitTask(this)).start();
	}

	@Override
	protected int getMenuResId() {
		return 0;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.register_phone;
	}

	@Override
	protected boolean shouldShowHomeUp() {
		return true;
	}

	@Override
	protected int getTitleResId() {
		return R.string.reg_quickly;
	}

	protected void disablePermanentMenuKey() {
		// Binds the countdown to the get-code button with the button's label text; the finish
		// listener gets this activity.
		this.codeCountdown = new ButtonCountdown(this.getCodeButton, this
				.getResources().getString(R.string.get_veri_code),
				90, 1);
		codeCountdown.setOnFinishListener(new RegisterCountDownListener(this));
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.user_regist:
			submitRegistration();
            // The event is logged after submitRegistration returns, whether or not validation
            // passed.
            StatService.onEvent(this, "快速注册", null, 1);
			break;
		case R.id.agreement:
			openAgreement();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new SmallDialog(this, this.getString(R.string.please_wait));
		registerTask = new RegisterMessageHandler(this, loadingDialog);
		this.initLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-syncs on each return to the screen, since the box may have changed while away.
		this.registerButton.setEnabled(agreementBox.isChecked());
		// This only disables the button; when the phone field has text its current state is kept.
		if(this.phoneInput.getText().toString().isEmpty()){
			this.getCodeButton.setEnabled(false);
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop before the countdown has been created.
        if(codeCountdown != null){
            codeCountdown.cancelCountdown();
        }
    }
}
