/*
 * Binds a phone number to the current account. Tapping the verify button validates the number and
 * requests an SMS code; confirm validates both fields, shows a progress dialog and sends the bind
 * request. The helper objects created with this activity reach back into its package-visible
 * methods. An SMS content observer lets readSmsCode auto-fill the code from recent messages. The
 * countdown state is a Timer and TimerTask pair that resetCountdown cancels and startCountdown
 * replaces.
 */
package com.mirizo.winbei.view;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.util.PhoneValidator;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindMobilePhoneActivity extends BaseNoFragmentActivity {
	
	private EditText phoneInput;
	private EditText codeInput;
	TextView verifyText;
	private Button confirmButton;
	
	/**
	 * Seconds left before a new code may be requested; resetCountdown restores it to 90.
	 */
	int countdownSeconds = 90;
	private Timer countdownTimer;
	private TimerTask countdownTask;
	
	private SmsObserver smsObserver;
	private Handler handler = new Handler();
	private Uri smsUri = Uri.parse("content://sms/");
		
	private ArticleService smsApi;
	SessionManager userManager;	
		
	private String phoneNumber;
	private String verifyCode;
	ProgressDialog progressDialog;

	/**
	 * Both handlers are built with this activity so their callbacks can reach its fields and
	 * methods.
	 */
	com.loopj.android.http.AsyncHttpResponseHandler sendCodeHandler = new SendCodeHandler(this);
	
	com.loopj.android.http.ResponseHandlerInterface bindResultHandler = new BindResultHandler(this);
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		phoneInput = (EditText) this.findViewById(R.id.et_mobile_phone);
		codeInput = (EditText) this.findViewById(R.id.et_verify_code);
		verifyText = (TextView) this.findViewById(R.id.btn_verify);
		verifyText.setOnClickListener(this);
		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);		
	}
	
	private boolean isPhoneValid() {
		boolean isNumber = false;
		// As a side effect, it stores the text in phoneNumber, which onClick then sends, so a
		// request always uses the number that was just validated.
		phoneNumber = phoneInput.getText().toString();
		if (phoneNumber.length() == 0) {
			phoneInput.setError("手机号码不能为空");
		} else if (!PhoneValidator.isValidPhone(phoneNumber)) {
			phoneInput.setError("手机号码格式不正确");
		} else {
			isNumber = true;
		}
		return isNumber;
    }
	
	private boolean isCodeValid() {
		boolean isCode = false;
		verifyCode = codeInput.getText().toString();
		if (verifyCode.length() == 0) {
			codeInput.setError("验证码不能为空");
		} else if (verifyCode.length() != 6) {
			codeInput.setError("验证码格式不正确");
		} else {
			isCode = true;
		}
		return isCode;
    }	
	
	final void resetCountdown() {
		// The timer and task are cancelled before the button is re-enabled, so a ticking countdown
		// cannot disable it again.
		countdownSeconds = 90;
        if (countdownTimer != null) {
        	countdownTimer.cancel();
        }
        
        if (countdownTask != null) {
        	countdownTask.cancel();
        }
        verifyText.setText(R.string.get_veri_code);
        verifyText.setEnabled(true);
    }
	
	final void startCountdown() {
		// Calling reset first cancels any earlier timer, so two countdowns never run at once.
		resetCountdown();
		// A daemon timer that fires immediately and then every 1000 ms.
		countdownTimer = new Timer(true);
		countdownTask = new CountdownTask(this);
		countdownTimer.schedule(countdownTask, 0, 1000);
		verifyText.setEnabled(false);
	}
	
	/**
	 * 从最近十分钟的短信中读取6位验证码
	 */
	final void readSmsCode() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "body", "address", "person" };
		// 10 * 60 * 1000 = 600000 ms, so only messages dated within the last ten minutes match.
		String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
		Cursor cur = cr.query(smsUri, projection, where, null, "date desc");
		if (null == cur) {
			return;
		}
		// Because results are sorted by date descending, only the newest message is examined, not
		// older ones in the window.
		if (cur.moveToNext()) {
			String body = cur.getString(cur.getColumnIndex("body"));
			if (!TextUtils.isEmpty(body) && body.indexOf("赢贝") != -1) { 
				// Takes the first run of six digits. In a body containing "1234567", the match is
				// "123456".
				Matcher m = Pattern.compile("[0-9]{6}").matcher(body);
				if (m.find()) {
					String code = m.group().substring(0, 6);
					codeInput.setText(code);
					// A filled-in code ends the countdown and re-enables the verify button.
					resetCountdown();
				}
			}
		}
		
		cur.close();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.bind_mobile_phone;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {			
			case R.id.btn_verify:
				if (isPhoneValid()) {
					smsApi.sendVerifyCode(phoneNumber, 2, sendCodeHandler);
				}
				break;
			case R.id.btn_confirm:
				// Short-circuit evaluation means code errors appear only once the phone number
				// passes.
				if (isPhoneValid() && isCodeValid()) {
					progressDialog = ProgressDialog.show(BindMobilePhoneActivity.this, null, "正在绑定...");
					smsApi.bindMobilePhone(phoneNumber, verifyCode, bindResultHandler);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		
		smsApi = new ArticleService(this);
		
		userManager = new SessionManager(this); 
		
		smsObserver = new SmsObserver(this, this, handler);
		getContentResolver().registerContentObserver(smsUri, true, smsObserver);
		
	}	

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the observer stops receiving changes once the
		// activity is gone.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}
}
