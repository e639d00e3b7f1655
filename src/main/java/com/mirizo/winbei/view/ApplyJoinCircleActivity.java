/*
 * Screen for applying to join the circle passed in the "CircleObject" extra. onCreate loads the
 * verify-type, coupon-type and order-status arrays from resources before bindViews. bindViews uses
 * verifyTypeValues to decide whether the reason field is shown and, for paid circles, fills in the
 * price, purchase expiry and 3-day trial expiry. Tapping join either opens phone binding or, after
 * validateReason, shows a dialog and sends an order JSON through ArticleService.joinCircle with
 * joinCallback. Leaving via back or the title bar returns the circle to the caller with RESULT_OK.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.MoneyUtils;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.OrdersCircleObject;
import com.mirizo.winbei.widget.SmallDialog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加入圈子
 */
public class ApplyJoinCircleActivity extends BaseNoFragmentActivity implements
		View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener,
		TitleBarListener {
	ArticleService circleApi;

	private EditText reasonEdit;
	private LinearLayout reasonView;
	SmallDialog loadingDialog;
	CircleObject circle;

	private Button joinButton;

	private TextView circleNameView;

	private TextView masterNameView;

	private CheckBox agreeCheck;

	private TextView agreementView;

	private LinearLayout priceLayout;

	private LinearLayout buyLayout;

	private RadioButton buyRadio;
	private TextView priceView;
	private TextView buyLastTimeView;

	private LinearLayout experienceLayout;

	private RadioButton experienceRadio;

	private TextView experienceLastTime;

	private TitleBar titleBar;
	private int couponTypeValues[];
	/**
	 * Index 1 means a reason is shown and required, index 2 means joining is refused.
	 * couponTypeValues index 1 is the coupon put on trial orders. Both are filled in onCreate
	 * before bindViews reads them.
	 */
	private int verifyTypeValues[];

	/**
	 * Maps an order status code to its display name; filled in onCreate by pairing two resource
	 * arrays.
	 */
	SparseArray<String> orderStatusNames = new SparseArray<String>();

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		titleBar.addTextButton(2, 0, getString(R.string.join_circle));
	}

	@Override
	public void onTitleBarClick(int type, int descId) {

		// Every title bar button, whatever its type, acts as back.
		onBackPressed();
	}

	/**
	 * 加入圈子的回调
	 */
	ResponseHandlerInterface joinCallback = new JoinCircleHandler(this);
	ResponseHandlerInterface reasonCallback = new OrderStatusHandler(this);
	ResponseHandlerInterface bindCallback = new CircleUpdateHandler(this);

	/**
	 * 生成带完整url的json
	 * 
	 * @param entireUrl
	 * @return
	 */
	private String buildUrlJson(String entireUrl) {
		// Returns null only when JSONException is thrown.
		try {
			JSONObject json = new JSONObject();
			json.put("Platform", 105);
			json.put("EntireUrl", entireUrl);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * url任务
	 * 
	 * @param entireUrl
	 */
	final void startUrlTask(String entireUrl) {
		// Each call starts a new background thread for ClientInfoTask.
		ClientInfoTask task = new ClientInfoTask(this, entireUrl);
		Thread t = new Thread(task);
		t.start();
	}

	/**
	 * ui消息处理
	 */
	Handler handler = new UiMessageHandler(this);

	/**
	 * 绑定UI元素和事件
	 */
	private void bindViews() {
		reasonEdit = (EditText) findViewById(R.id.et_reason);
		reasonView = (LinearLayout) findViewById(R.id.reason_view);

		circleNameView = (TextView) findViewById(R.id.circle_name);
		masterNameView = (TextView) findViewById(R.id.circle_master_nickname);
		joinButton = (Button) findViewById(R.id.btn_join_circle);
		joinButton.setOnClickListener(this);
		agreeCheck = (CheckBox) findViewById(R.id.agree);
		agreeCheck.setOnCheckedChangeListener(this);
		agreementView = (TextView) findViewById(R.id.agreement);
		agreementView.setOnClickListener(this);

		priceLayout = (LinearLayout) findViewById(R.id.circle_price_view);
		priceView = (TextView) findViewById(R.id.circle_price);
		buyLayout = (LinearLayout) findViewById(R.id.circle_buy_view);
		buyRadio = (RadioButton) findViewById(R.id.rb_circle_buy);
		buyRadio.setOnClickListener(this);
		buyLastTimeView = (TextView) findViewById(R.id.circle_buy_lasttime);
		experienceLayout = (LinearLayout) findViewById(R.id.circle_exper_view);
		experienceRadio = (RadioButton) findViewById(R.id.rb_circle_exper);
		experienceRadio.setOnClickListener(this);
		experienceLastTime = (TextView) findViewById(R.id.circle_exper_lasttime);

		// With a null circle every view keeps its layout defaults.
		if (circle != null) {

			// 手动允许加入，显示“理由”
			if (circle.getApproveType() == verifyTypeValues[1]) {

			} else
			// 其他类型,隐藏理由
			{
				// Only the manual-approval type keeps the reason input visible.
				reasonView.setVisibility(View.GONE);
			}

			if (circle.getPrice() > 0) {
				String price = String.format(
						getResources().getString(R.string.circle_price_unit),
						MoneyUtils.format(circle.getPrice()) );
				// Purchase expiry is 30 days from today, extended by any days still left for a
				// member. Example: joined with getDaysUntil returning 10 gives days 40, so the
				// text shows the date 40 days out. A result of -1 is not added.
				int days = 30;
				if (circle.getIsJoined()) {
					if (!TextUtils.isEmpty(circle.getExpirationTime())) {
						long timestamp = DateFormatUtils.getDaysUntil(circle
								.getExpirationTime());
						if (timestamp != -1) {
							days += (int)timestamp;
						}
					}
				}
				String lastTime = String.format(
						getResources().getString(R.string.circle_expire),
						DateFormatUtils.getDateAfterDays( days ));

				priceView.setText(price);
				buyLastTimeView.setText(lastTime);
				String exper_lasttime = String
						.format(getResources().getString(R.string.circle_expire),
								DateFormatUtils.getDateAfterDays( 3 ));
				experienceLastTime.setText(exper_lasttime);

				// The trial option is disabled when the circle does not support it or the user has
				// already joined.
				if (!circle.isSupportExperience()) {
					experienceRadio.setEnabled(false);
					experienceRadio.setText("不支持免费体验");
					experienceLastTime.setText("");

				} else if (circle.getIsJoined()) {
					experienceRadio.setEnabled(false);
				}

				// Called here, after experienceRadio is bound, because needsMobileBind reads its
				// checked state.
				updateJoinButton();
			} else {
				// Free circles hide all three pricing sections and skip updateJoinButton.
				priceLayout.setVisibility(View.GONE);
				buyLayout.setVisibility(View.GONE);
				experienceLayout.setVisibility(View.GONE);
			}

			circleNameView.setText(circle.getName());
			// getCreateUser must return non-null for a circle passed in.
			masterNameView.setText(circle.getCreateUser().getName());
		}

	}

	/**
	 * 判断自己是否需要绑定手机
	 * 
	 * @return
	 */
	private boolean needsMobileBind() {
		// True only for a paid circle with the trial option checked, a nonzero login type and no
		// mobile number. Buying outright never requires binding.
		boolean bind = false;
		if (circle != null && circle.getPrice() > 0) {
			if (getCurrentUser().getLoginType() != 0
					&& TextUtils.isEmpty(getCurrentUser().getMobilePhone())
					&& experienceRadio.isChecked()) {
				bind = true;
			}
		}

		return bind;
	}

	/**
	 * 更新加入按钮
	 */
	private void updateJoinButton() {
		if (needsMobileBind()) {
			joinButton.setText("您还未绑定手机，马上绑定");
		} else {
			joinButton.setText(R.string.join_circle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_circle_buy:
			// The two radios are kept exclusive by hand: checking one unchecks the other.
			experienceRadio.setChecked(false);
			updateJoinButton();
			break;
		case R.id.rb_circle_exper:
			// Without trial eligibility the user gets a toast, the trial radio is unchecked, and
			// the buy radio keeps its state.
			if (circle.isUserCanExperience()) {
				buyRadio.setChecked(false);
			} else {
				Toast.makeText(this, "您没有体验资格", Toast.LENGTH_SHORT).show();
				experienceRadio.setChecked(false);
			}
			
			updateJoinButton();
			break;
		case R.id.btn_join_circle:
			if (needsMobileBind()) {
				Intent i = new Intent(this, BindMobilePhoneActivity.class);
				// Request code 0 is handled in onActivityResult to refresh the button text after
				// binding.
				startActivityForResult(i, 0);
			} else {
				if (validateReason()) {
					// The dialog is shown before the request, and the request is sent only when
					// the reason passes validation.
					loadingDialog.show();
					String platformJson = buildOrderJson();
					circleApi.joinCircle(circle.getId(),platformJson, joinCallback);
				}
			}

			break;
		case R.id.agreement: {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("loadingUrl", "http://www.sample.example/static/roomagreement.html");
			i.putExtra("actionTitle", "圈子协议");
			this.startActivity(i);
			break;
		}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.agree:
			// The join button's enabled state follows the agreement check box.
			this.joinButton.setEnabled(isChecked);
			break;
		}

	}

	/**
	 * 检查理由
	 * 
	 * @return
	 */
	private boolean validateReason() {
		// Manual approval requires a non-empty trimmed reason. Type index 2 always refuses with a
		// toast. Every other type passes.
		String reason = this.reasonEdit.getText().toString().trim();
		if (circle.getApproveType() == verifyTypeValues[1]) {
			if (TextUtils.isEmpty(reason)) {
				Toast toast = Toast.makeText(this, "请输入验证理由！",
						Toast.LENGTH_SHORT);
				toast.show();

				return false;
			}
		} else if (circle.getApproveType() == verifyTypeValues[2]) {
			Toast toast = Toast.makeText(this, "尊敬的用户，圈主目前不允许新成员加入圈子！", Toast.LENGTH_SHORT);
			toast.show();

			return false;
		}

		return true;
	}

	/**
	 * 生成订单json
	 * 
	 * @return
	 */
	private String buildOrderJson() {
		OrdersCircleObject order = new OrdersCircleObject();
		order.setUserId(getCurrentUser().getUid());
		order.setRoomId(circle.getId());
		order.setClientInfo(getWeiquanApp().getClientInfo());
		order.setReason(this.reasonEdit.getText().toString().trim());
		// A paid circle gets duration type 101 and either 3 days plus the trial coupon or 30 days.
		// For a free circle the expiry fields stay unset.
		if (circle.getPrice() > 0) {
			order.setHasExpirationDuration(true);
			order.setExpirationDurationType(101);
			if (experienceRadio.isChecked()) {
				order.setCoupon(couponTypeValues[1]);
				order.setExpirationDuration(3);
			} else {
				order.setExpirationDuration(30); // 默认30天
			}
		}

		return JsonSerializer.toJacksonJson(order);
	}

	final String buildPlatformJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("Platform", 105);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	final void sendCircleUpdateBroadcast() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Sends the current circle under the CIRCLE_UPDATE action for any registered receivers.
		bundle.putSerializable("CircleObject", circle);
		intent.putExtras(bundle);
		intent.setAction("com.mirizo.winbei.action.CIRCLE_UPDATE");
		sendBroadcast(intent);
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.apply_join_circle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();

		Intent i = getIntent();
		Serializable serializable = i
				.getSerializableExtra("CircleObject");
		// If the extra is missing or of another type, circle stays null.
		if (serializable instanceof CircleObject) {
			circle = (CircleObject) serializable;
		}

		circleApi = new ArticleService(this);
		// Must run before bindViews, which reads verifyTypeValues[1].
		verifyTypeValues = getResources().getIntArray(
				R.array.entries_circle_verify_type_value);
		couponTypeValues = getResources().getIntArray(
				R.array.entries_circle_coupon_type_value);

		 String[] orderStatus = getResources().getStringArray(
					R.array.entries_circle_orders_status);

		 int[] keys = getResources().getIntArray(
					R.array.entries_circle_orders_status_value);

		 // The loop stops at the shorter array, so unmatched entries in the longer one are
		 // dropped.
		 for (int j = 0; j < orderStatus.length && j < keys.length; j++) {
			 orderStatusNames.put(keys[j], orderStatus[j]);
		 }
		
		bindViews();
		loadingDialog = new SmallDialog(this, "请稍后...");
		loadingDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Returns the circle as the result whether or not anything changed.
		bundle.putSerializable("CircleObject", circle);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Refreshes the join button whatever the binding result, since the user's mobile
			// number may now be set.
			updateJoinButton();
			break;
		}
	}
}
