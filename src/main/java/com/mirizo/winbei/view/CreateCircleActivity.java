/*
 * Form screen that creates a circle or, when the launching intent carries a CircleObject, edits
 * that circle; the "type" extra picks the free (0) or paid layout. onCreate reads both extras and
 * loads the resource arrays, then builds the title bar and views, which depend on them.
 * Sub-screens and photo pickers report back through onActivityResult, which writes each result
 * into a summary TextView. The create button reads those views back in buildCircleJson and sends
 * the JSON to ArticleService, or first starts AvatarUploadThread when the avatar view's content
 * description holds a location. Back returns the incoming circle to the caller.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.util.BitmapUtil;
import com.mirizo.winbei.util.FileUtil;
import com.mirizo.winbei.util.ImageOptions;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.StorageUtils;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.widget.CircleImageView;
import com.mirizo.winbei.widget.SmallDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CreateCircleActivity extends BaseNoFragmentActivity implements View.OnClickListener, TitleBarListener {
	/**
	 * Package-visible; their text is compared against verifyTypeNames and couponNames in
	 * buildCircleJson to recover the chosen value.
	 */
	TextView verifySummary, couponSummary;
	/**
	 * The content description doubles as storage for the avatar location: a remote URL in edit
	 * mode, or a local file path after cropping; onClick uploads only when it is non-empty.
	 */
	CircleImageView avatarView;
	/**
	 * 0 means a free circle and any other value a paid one; it decides which option rows are
	 * hidden and which fields go into the JSON.
	 */
	private int circleType;
	private TextView createLabel, typeSummary, summary, notice, priceSummary;
	private LinearLayout typeView, summaryView, noticeView, verifyView, priceView, couponView;
	private Button createButton;

	private TextView typeLabel, summaryLabel, noticeLabel;
	private TitleBar titleBar;
	private EditText nameInput;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	CircleDataLoader loader = null;

	SmallDialog loadingDialog = null;

	/**
	 * Non-null only in edit mode, when the launching intent carried a CircleObject.
	 */
	CircleObject circle;
	ArticleService circleApi;

	/**
	 * Parallel resource arrays: the name at index i maps to the value at index i of
	 * verifyTypeValues.
	 */
	String[] verifyTypeNames;
	String[] couponNames;
	private int[] verifyTypeValues;
	/**
	 * Built at field initialization with this activity; updateCallback serves edit mode,
	 * createCallback new circles.
	 */
	com.loopj.android.http.ResponseHandlerInterface createCallback = new CircleCreateCallback(this);
	com.loopj.android.http.ResponseHandlerInterface updateCallback = new CircleUpdateCallback(this);

	/**
	 * The current text goes in as "content" only if it is non-empty. setFlags replaces any earlier
	 * flags, but extras such as "title" put in before the call stay.
	 */
	private Intent buildTextEditorIntent(Intent intent, String text) {
		intent.setClass(this, TextEditorActivity.class);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra("content", text);
		}
		return intent;
	}

	/**
	 * Shows the returned bitmap, writes it to a new image file and stores that file's path in the
	 * content description, so the create button sees an avatar to upload; a result without extras
	 * changes nothing.
	 */
	private void setAvatarFromIntent(Intent result) {
		Bundle extras = result.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			avatarView.setImageBitmap(photo);
			File target = FileUtil.getFile(this,
					FileUtil.newImageName());
			FileUtil.saveBitmap(target, photo);
			avatarView.setContentDescription(target.getPath());
		}
	}

	/**
	 * The title depends on circle and circleType, so this must run after onCreate has read both
	 * extras.
	 */
	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		// In edit mode the upgrade title replaces the free/paid title.
		if (circle != null) {
			titleBar.addTextButton(2, 0, getString(R.string.upgrade_circle));
		} else if (circleType == 0) {
			titleBar.addTextButton(2, 0, getString(R.string.create_free_circle));
		} else {
			titleBar.addTextButton(2, 0, getString(R.string.create_pay_circle));
		}
	}

	private void initViews() {
		createButton = (Button) findViewById(R.id.circle_create);
		avatarView = (CircleImageView) findViewById(R.id.avatarImage);
		typeView = (LinearLayout) findViewById(R.id.circle_type_view);
		summaryView = (LinearLayout) findViewById(R.id.circle_summary_view);
		noticeView = (LinearLayout) findViewById(R.id.circle_notice_view);
		verifyView = (LinearLayout) findViewById(R.id.circle_verify_view);
		priceView = (LinearLayout) findViewById(R.id.circle_price_view);
		couponView = (LinearLayout) findViewById(R.id.circle_coupon_view);

		typeSummary = (TextView) findViewById(R.id.circle_type_summary);
		summary = (TextView) findViewById(R.id.circle_summary);
		verifySummary = (TextView) findViewById(R.id.circle_verify_summary);
		notice = (TextView) findViewById(R.id.circle_notice);
		nameInput = (EditText) findViewById(R.id.name);
		createLabel = (TextView) findViewById(R.id.circle_create_label);
		priceSummary = (TextView) findViewById(R.id.circle_price_summary);
		couponSummary = (TextView) findViewById(R.id.circle_coupon_summary);

		typeLabel = (TextView) findViewById(R.id.circle_type_label);
		summaryLabel = (TextView) findViewById(R.id.circle_summary_label);
		noticeLabel = (TextView) findViewById(R.id.circle_notice_label);

		// Users with no titles, or with a can-create flag of 0, only see a tip label; neither
		// branch attaches click listeners, so the rows and the create button do nothing.
		if (TextUtils.isEmpty(getCurrentUser().getTitles())) {
			createLabel.setVisibility(View.VISIBLE);
			createLabel.setText(R.string.circle_create_tips);
		} else if (getCurrentUser().getIsCanCreateRoom() == 0) {
			createLabel.setVisibility(View.VISIBLE);
			createLabel.setText(R.string.circle_create_cant_tips);
		} else {
			createButton.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			typeView.setOnClickListener(this);
			summaryView.setOnClickListener(this);
			noticeView.setOnClickListener(this);
			verifyView.setOnClickListener(this);
			couponView.setOnClickListener(this);
			priceView.setOnClickListener(this);
		}

		// Free circles offer only the verify choice; paid circles offer price and coupon instead.
		if (circleType == 0) {
			couponView.setVisibility(View.GONE);
			priceView.setVisibility(View.GONE);
		} else {
			verifyView.setVisibility(View.GONE);
		}

		if (circle != null) {
			String name = circle.getName();
			String cSummary = circle.getSummary();
			String cNotice = circle.getBullitin();
			ArrayList<String> tags = circle.getTags();

			// The current avatar URL goes into the content description, so submitting without a
			// new picture still takes the upload path whenever the circle has an avatar.
			avatarView.setContentDescription(circle.getAvatar());
			imageLoader.displayImage(circle.getAvatar(), avatarView,
					ImageOptions.getDefaultOptions());

			nameInput.setText(name);
			// Puts the cursor after the existing name; name must be non-null here.
			nameInput.setSelection(name.length());
			if (!TextUtils.isEmpty(cSummary)) {
				summary.setText(circle.getSummary());
			}
			if (!TextUtils.isEmpty(cNotice)) {
				notice.setText(circle.getBullitin());
			}
			if (tags != null) {
				typeSummary.setText(TextUtils.join(",", tags));
			}
			// Resets the loaded circle's approve type to the first configured value, which relies
			// on onCreate loading verifyTypeValues before initViews.
			circle.setApproveType(verifyTypeValues[0]);
			createButton.setText(R.string.upgrade_circle);
			createButton.setTextColor(Color.parseColor("#ffee2222"));
		}
	}

	/**
	 * Builds a fresh CircleObject from the visible form state instead of changing circle; for
	 * edits the id is passed separately in onClick.
	 */
	final String buildCircleJson() {
		CircleObject c = new CircleObject();

		CharSequence logoPath = avatarView.getContentDescription();
		String name = nameInput.getText().toString().trim();
		String strTags = typeSummary.getText().toString();
		String cSummary = summary.getText().toString();
		String cNotice = notice.getText().toString();
		c.setName(name);

		if (!TextUtils.isEmpty(logoPath)) {
			c.setAvatar(logoPath.toString());
		}
		// Tags travel as comma-joined text, e.g. "tech,stocks" splits into two tags.
		if (!TextUtils.isEmpty(strTags)) {
			ArrayList<String> tags = new ArrayList<String>();
			String[] temp = strTags.split(",");
			for (int i = 0; i < temp.length; i++) {
				tags.add(temp[i]);
			}

			c.setTags(tags);
		}
		if (!TextUtils.isEmpty(cSummary)) {
			c.setSummary(cSummary);
		}
		if (!TextUtils.isEmpty(cNotice)) {
			c.setBullitin(cNotice);
		}

		// The verify text is matched against verifyTypeNames and the value at the same index is
		// used; if nothing matches, approve type stays unset.
		if (circleType == 0) {
			for (int i = 0; i < verifyTypeNames.length; i++) {
				if (verifySummary.getText().equals(verifyTypeNames[i])) {
					c.setApproveType(verifyTypeValues[i]);
				}
			}
		} else {
			// The price text comes from request 3 as a whole number, e.g. "30" parses to 30.0;
			// validateInput has already rejected an empty price on this branch.
			String strPrice = priceSummary.getText().toString().trim();
			String coupon = couponSummary.getText().toString();
			c.setPrice(Double.parseDouble(strPrice));
			// Only the second coupon option turns on supportExperience; the first leaves it at its
			// default.
			if (coupon.equals(couponNames[1])) {
				c.setSupportExperience(true);
			}
		}

		return JsonSerializer.toJacksonJson(c);
	}

	/**
	 * A non-blank name is required for every circle, and a price only when circleType is not 0;
	 * each failure shows a toast and returns false.
	 */
	private boolean validateInput() {
		String name = nameInput.getText().toString().trim();
		String price = priceSummary.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "圈子名称不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(price) && circleType != 0) {
			Toast.makeText(this, "收费标准不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void uploadAvatar() {
		new AvatarUploadThread(this).start();
	}

	/**
	 * Sends the circle field as it stands under "CircleObject" with a custom action, so any
	 * registered receiver gets the current copy.
	 */
	final void sendUpdateBroadcast() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CircleObject", circle);
		intent.putExtras(bundle);
		intent.setAction("com.mirizo.winbei.action.CIRCLE_UPDATE");
		sendBroadcast(intent);
	}

	@Override
	public void onTitleBarClick(int x, int y) {
		onBackPressed();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.create_circle;
	}

	/**
	 * RESULT_CANCELED results are ignored; codes 0 to 3 match the requests in onClick, while 1001
	 * to 1003 belong to the picking and cropping flow in BitmapUtil.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// The chosen types are joined with commas, e.g. ["a","b"] becomes "a,b"; an
					// empty list keeps the previous text.
					ArrayList<String> stringArrayList = data.getStringArrayListExtra("circleType");
					if (stringArrayList != null && stringArrayList.size() > 0) {
						String strTags = TextUtils.join(
								",",
								stringArrayList.toArray(new String[stringArrayList.size()]));
						typeSummary.setText(strTags);
					}
				}
				break;
			case 1:
				if (data != null) {
					String str = data.getStringExtra("content");
					if (!TextUtils.isEmpty(str)) {
						summary.setText(str);
					}
				}
				break;
			case 2:
				if (data != null) {
					String str = data.getStringExtra("content");
					if (!TextUtils.isEmpty(str)) {
						notice.setText(str);
					}
				}
				break;
			case 3:
				if (data != null) {
					// Only positive prices are taken; a missing extra defaults to 0 and leaves the
					// previous price text in place.
					int price = data.getIntExtra("price", 0);
					if (price > 0) {
						priceSummary.setText(price + "");
					}
				}
				break;
			case 1001:
				Uri uri = data.getData();
				BitmapUtil.cropImage(this, uri);
				break;
			// The photo is read back from a fixed tempImage.jpg in external storage, so without
			// mounted storage the crop is skipped and a toast is shown.
			case 1002:
				if (StorageUtils.isExternalStorageMounted()) {
					File temp = new File(Environment.getExternalStorageDirectory(),
							"tempImage.jpg");
					BitmapUtil.cropImage(this, Uri.fromFile(temp));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1003:
				if (data != null) {
					setAvatarFromIntent(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CircleObject", circle);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.avatarImage:
			BitmapUtil.showPhotoPicker(this);
			break;
		case R.id.circle_type_view:
			String content = typeSummary.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				intent.putExtra("circleType", content);
			}
			intent.putExtra("title", typeLabel.getText());
			intent.setClass(this, CircleTypeActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.circle_summary_view:
			String summary = this.summary.getText().toString();
			intent.putExtra("title", summaryLabel.getText());
			startActivityForResult(buildTextEditorIntent(intent, summary), 1);
			break;
		case R.id.circle_notice_view:
			String notice = this.notice.getText().toString();
			intent.putExtra("title", noticeLabel.getText());
			startActivityForResult(buildTextEditorIntent(intent, notice), 2);
			break;
		case R.id.circle_verify_view:
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setItems(verifyTypeNames, new VerifyTypeListener(this));
			builder.show();
			break;
		case R.id.circle_coupon_view:
			AlertDialog.Builder couponBuilder=new AlertDialog.Builder(this);
			couponBuilder.setItems(couponNames, new CouponChoiceListener(this));
			couponBuilder.show();
			break;
		case R.id.circle_price_view:
			intent.setClass(this, CirclePriceActivity.class);
			startActivityForResult(intent, 3);
			break;
		// Validation runs first; when there is an avatar location only the upload thread starts
		// here, otherwise the JSON goes straight to updateCircle for an edit or createCircle for a
		// new circle.
		case R.id.circle_create:
			if (validateInput()) {
				loadingDialog.show();
				if (!TextUtils.isEmpty(avatarView.getContentDescription())) {
					uploadAvatar();
				} else {
					if (circle != null) {
						circleApi.updateCircle(circle.getId(), buildCircleJson(), updateCallback);
					} else {
						circleApi.createCircle(buildCircleJson(), createCallback);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		circleType = getIntent().getIntExtra("type", 0);
		super.onCreate(savedInstanceState);
		Serializable obj = getIntent().getSerializableExtra("CircleObject");
		if (obj instanceof CircleObject) {
			circle = (CircleObject) obj;
		}
		initTitleBar();

		loader = new CircleDataLoader(this);
		circleApi = new ArticleService(this);
		loadingDialog = new SmallDialog(this, "请稍后...");
		loadingDialog.setCanceledOnTouchOutside(false);
		verifyTypeNames = this.getResources().getStringArray(
				R.array.entries_circle_verify_type);
		verifyTypeValues = this.getResources().getIntArray(
				R.array.entries_circle_verify_type_value);
		couponNames = new String[]{this.getResources().getString(R.string.no_preferential),
				this.getResources().getString(R.string.preferential_three_day)};
		initViews();
	}

}
