/*
 * Shows a circle's details and lets its creator edit them. onCreate reads the "CircleObject" and
 * "roomId" extras, binds the views, draws any circle it was given with refreshView, and asks
 * ArticleService for fresh data through memberCallback. The circle field is the shared state.
 * Edits returned to onActivityResult are written into it and sent with saveCircleInfo, and whole
 * replacement objects are broadcast and handed back through onBackPressed. refreshView and the
 * exitCircle branch of onClick use the same checks (creator uid, isPublic, isJoined, price) to
 * decide what the bottom button says and what it does.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.util.BitmapUtil;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.FileUtil;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.MoneyUtils;
import com.mirizo.winbei.util.PreferenceUtil;
import com.mirizo.winbei.util.StorageUtils;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.widget.CircleImageView;
import com.mirizo.winbei.widget.SmallDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.winbei.switchbutton.SwitchButton;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CircleInfoActivity extends BaseNoFragmentActivity implements View.OnClickListener,
		TitleBarListener {
	ArticleService circleApi;
	TitleBar actionBar;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	SmallDialog loadingDialog = null;

	CircleImageView avatarImage;
	private TextView circleNameText;
	private TextView ageText;
	private TextView masterText;
	private TextView levelText;
	private LinearLayout summaryView;
	private TextView summaryLabel;
	private TextView summaryText;
	private ImageView summaryArrow;
	private LinearLayout noticeView;
	private TextView noticeLabel;
	private TextView noticeText;
	private ImageView noticeArrow;
	private LinearLayout membersView;
	private TextView membersCountText;
	private ImageView membersArrow;
	private LinearLayout circleTypeView;
	private TextView circleTypeLabel;
	private TextView circleTypeText;
	private ImageView circleTypeArrow;
	private TextView dateLabel;
	private TextView dateText;
	private RelativeLayout approvalMembersView;
	private RelativeLayout commentsView;

	private LinearLayout circlePriceView;
	private TextView circlePriceSummary;

	private LinearLayout circleCouponView;
	private TextView circleCouponSummary;

	/**
	 * Holds two labels: index 0 is the no-discount option and index 1 is the three-day option.
	 * They fill the coupon dialog, and refreshView picks index 1 when the circle supports an
	 * experience period.
	 */
	private String[] priceOptions;

	private Button exitCircleButton;

	CircleObject circle;

	/**
	 * Set to 1 when the "himself" switch is on and 0 otherwise. It is loaded from preferences in
	 * bindViews and returned to the caller as "selfSwitch" in onBackPressed.
	 */
	int selfSwitchValue = 0;

	/**
	 * Both handlers hold this activity. memberCallback receives getCircleInfo results, and
	 * circleCallback receives updateCircle results from saveCircleInfo.
	 */
	com.loopj.android.http.ResponseHandlerInterface memberCallback = new MemberCallback(this);
	com.loopj.android.http.ResponseHandlerInterface circleCallback = new CircleCallback(this);

	private LinearLayout troublefreeView;
	private SwitchButton troublefreeSwitch;

	private LinearLayout himselfView;
	private SwitchButton himselfSwitch;

	/**
	 * Builds a new member handler that carries a flag. The join request in onClick passes true.
	 */
	private com.loopj.android.http.ResponseHandlerInterface createMemberCallback(boolean freshCircle) {
		return new MemberCallbackWithFlag(this, freshCircle);
	}

	private ImageView circleLevelImage;

	@Override
	protected int getLayoutResId() {
		return R.layout.circle_info;
	}

	/**
	 * The cropper returns the bitmap in the "data" extra. It is saved to a newly named file, and
	 * that file's path is stored in the avatar's content description before the upload starts.
	 * refreshView normally keeps the avatar URL there instead.
	 */
	private void handleCropResult(Intent result) {
		Bundle extras = result.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			// Save the avatar image file
			File newFile = FileUtil.getFile(this, FileUtil.newImageName());
			FileUtil.saveBitmap(newFile, photo);
			avatarImage.setContentDescription(newFile.getPath());
			startAvatarUpload();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A cancelled result of any request is ignored. Codes 1001 to 1003 are the picture, camera
		// and crop steps. Codes 1 to 5 come from the screens that onClick starts.
		if (resultCode != RESULT_CANCELED)
			switch (requestCode) {
			case 1001:
				handleSelectPictureResult(result);
				break;
			case 1002:
				handleTakePictureResult(result);
				break;
			case 1003:
				if (result != null)
					handleCropResult(result);
				break;
			// Results from the summary editor (2) and the notice editor (3), and the tag list from
			// the type screen (4), are written into circle and saved. An empty string or empty
			// list is skipped, so an empty result never clears the stored value.
			case 2:
				if (result != null) {
					String summary = result.getStringExtra("content");
					if (!TextUtils.isEmpty(summary)) {
						circle.setSummary(summary);
						saveCircleInfo();
					}
				}
				break;
			case 3:
				if (result != null) {
					String bullitin = result.getStringExtra("content");
					if (!TextUtils.isEmpty(bullitin)) {
						circle.setBullitin(bullitin);
						saveCircleInfo();
					}
				}
				break;
			case 4:
				if (result != null) {
					ArrayList<String> tags = result.getStringArrayListExtra("circleType");
					if (tags != null && tags.size() > 0) {
						circle.setTags(tags);
						saveCircleInfo();
					}
				}
				break;
			// The local variable named circle hides the field, so the field is assigned through
			// this. The replaced circle is broadcast, and the screen then closes with it as the
			// result.
			case 1: {
				Serializable circle = result.getSerializableExtra("CircleObject");
				if (circle instanceof CircleObject) {
					this.circle = (CircleObject) circle;
					broadcastCircleUpdate();
					onBackPressed();
				}
				break;
			}
			case 5: {
				Serializable newCircle = result.getSerializableExtra("CircleObject");
				if (newCircle instanceof CircleObject) {
					this.circle = (CircleObject) newCircle;
					broadcastCircleUpdate();
					onBackPressed();
				}
				break;
			}
			default:
				break;
			}
	}

	private void handleSelectPictureResult(Intent data) {
		Uri uri = data.getData();
		BitmapUtil.cropImage(this, uri);
	}

	/**
	 * The camera result's intent is not read. The photo is expected at a fixed file,
	 * tempImage.jpg, at the root of external storage, and that file is sent to the cropper.
	 */
	private void handleTakePictureResult(Intent data) {
		if (StorageUtils.isExternalStorageMounted()) {
			File picture = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
			Uri uri = Uri.fromFile(picture);
			BitmapUtil.cropImage(this, uri);
		} else {
			Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
		}
	}

	private void bindViews() {
		avatarImage = (CircleImageView) findViewById(R.id.avatarImage);

		circleNameText = (TextView) findViewById(R.id.circle_name);
		ageText = (TextView) findViewById(R.id.tv_circle_age);
		masterText = (TextView) findViewById(R.id.tv_circle_master);
		levelText = (TextView) findViewById(R.id.tv_circle_level);
		summaryView = (LinearLayout) findViewById(R.id.summary_view);
		summaryLabel = (TextView) findViewById(R.id.summary_label);
		summaryText = (TextView) findViewById(R.id.summary);
		summaryArrow = (ImageView) findViewById(R.id.summary_arrow);
		noticeView = (LinearLayout) findViewById(R.id.notice_view);
		noticeLabel = (TextView) findViewById(R.id.notice_label);
		noticeText = (TextView) findViewById(R.id.notice);
		noticeArrow = (ImageView) findViewById(R.id.notice_arrow);
		membersView = (LinearLayout) findViewById(R.id.members_view);
		membersCountText = (TextView) findViewById(R.id.members_count);
		membersArrow = (ImageView) findViewById(R.id.members_arrow);
		circleTypeView = (LinearLayout) findViewById(R.id.circle_type_view);
		circleTypeLabel = (TextView) findViewById(R.id.circle_type_label);
		circleTypeText = (TextView) findViewById(R.id.circle_type);
		circleTypeArrow = (ImageView) findViewById(R.id.circle_type_arrow);
		dateLabel = (TextView) findViewById(R.id.tv_date_label);
		dateText = (TextView) findViewById(R.id.tv_date);

		approvalMembersView = (RelativeLayout) findViewById(R.id.approval_members_view);
		approvalMembersView.setOnClickListener(this);
		commentsView = (RelativeLayout) findViewById(R.id.comments_view);
		commentsView.setOnClickListener(this);

		circlePriceView = (LinearLayout) findViewById(R.id.circle_price_view);
		circlePriceView.setOnClickListener(this);

		circlePriceSummary = (TextView) findViewById(R.id.circle_price_summary);

		circleCouponView = (LinearLayout) findViewById(R.id.circle_coupon_view);
		circleCouponView.setOnClickListener(this);

		circleCouponSummary = (TextView) findViewById(R.id.circle_coupon_summary);
		exitCircleButton = (Button) findViewById(R.id.exitCircle);
		exitCircleButton.setOnClickListener(this);

		troublefreeView = (LinearLayout) findViewById(R.id.circle_troublefree_view);
		troublefreeSwitch = (SwitchButton) findViewById(R.id.circle_troublefree_switch);
		// Starts off. refreshView later sets the real state from the circle's push setting.
		troublefreeSwitch.toggleOff();
		troublefreeSwitch.setOnToggleChanged(new TroublefreeToggleListener(this));

		// The key joins the current user's uid with the circle id, or with the roomId extra when
		// no circle was passed. For example, uid 7 and circle 42 give "circle_chart_self:7:42". A
		// missing key reads as 0, which means off.
		selfSwitchValue = PreferenceUtil.getInt(this,
				"circle_chart_self:" + getCurrentUser().getUid() + ":"
						+ (circle != null ? circle.getId() : getIntent().getIntExtra("roomId", -1)), 0);
		himselfView = (LinearLayout) findViewById(R.id.circle_himself_view);
		himselfSwitch = (SwitchButton) findViewById(R.id.circle_himself_switch);
		if (selfSwitchValue == 1) {
			himselfSwitch.toggleOn();
		}
		himselfSwitch.setOnToggleChanged(new HimselfToggleListener(this));

		circleLevelImage = (ImageView) findViewById(R.id.circle_level_image);
		circleLevelImage.setOnClickListener(this);
	}

	/**
	 * Does nothing while circle is null. It can run again whenever circle changes, because every
	 * branch sets both visibility and listeners.
	 */
	final void refreshView() {
		if (circle != null) {
			// True when the current user created the circle. This unlocks editing and the price
			// and coupon rows below.
			boolean mine = circle.getCreateUser().getUid() == getCurrentUser().getUid();

			imageLoader.displayImage(circle.getAvatar(), avatarImage, getWeiquanApp().getAvatarOptions());
			avatarImage.setContentDescription(circle.getAvatar());
			masterText.setText(String.format(getResources().getString(R.string.circle_master), circle
					.getCreateUser().getName()));
			circleNameText.setText(circle.getName());
			ageText.setText(String.format(getResources().getString(R.string.circle_age),
					circle.getRoomAge()));
			updateLevelView();
			if (!TextUtils.isEmpty(circle.getSummary()))
				summaryText.setText(circle.getSummary());
			if (!TextUtils.isEmpty(circle.getBullitin()))
				noticeText.setText(circle.getBullitin());
			// Shows online members over total members. For example, 3 online out of 20 gives
			// "3/20".
			membersCountText.setText(new StringBuilder(String.valueOf(circle.getOnlineMemberCount()))
					.append("/").append(circle.getMemberCount()).toString());
			// The member list opens only for a private circle that the user has joined. In every
			// other case the click listener is removed and the arrow is hidden.
			if (!circle.getIsPublic() && circle.getIsJoined()) {
				membersView.setOnClickListener(this);
				membersArrow.setVisibility(View.VISIBLE);
			} else {
				membersView.setOnClickListener(null);
				membersArrow.setVisibility(View.GONE);
			}

			if (circle.getTags() != null && circle.getTags().size() > 0)
				circleTypeText.setText(TextUtils.join(",", circle.getTags()));

			// The comments row appears only for private circles with a price above zero.
			if (!circle.getIsPublic() && circle.getPrice() > 0)
				commentsView.setVisibility(View.VISIBLE);
			else
				commentsView.setVisibility(View.GONE);

			if (mine) {
				avatarImage.setOnClickListener(this);
				summaryView.setOnClickListener(this);
				summaryArrow.setVisibility(View.VISIBLE);
				noticeView.setOnClickListener(this);
				noticeArrow.setVisibility(View.VISIBLE);
				circleTypeView.setOnClickListener(this);
				circleTypeArrow.setVisibility(View.VISIBLE);
				dateLabel.setText(R.string.circle_create_date);
				dateText.setText(DateFormatUtils.convertDateFormat(circle.getCreateDate(), null, "yyyy年MM月dd日"));
				exitCircleButton.setVisibility(View.GONE);

				// A paid circle shows its price and coupon rows in place of the approval row. A
				// free circle shows only the approval row.
				if (circle.getPrice() > 0) {
					approvalMembersView.setVisibility(View.GONE);
					circlePriceView.setVisibility(View.VISIBLE);
					// The converted price is truncated to a whole number before display. For
					// example, a converted value of 9.9 shows as "9".
					circlePriceSummary.setText(new StringBuilder(String.valueOf(MoneyUtils.convertPrice(
							circle.getPrice()).intValue())).toString());
					circleCouponView.setVisibility(View.VISIBLE);
					if (circle.isSupportExperience()) {
						circleCouponSummary.setText(priceOptions[1]);
					} else {
						circleCouponSummary.setText(priceOptions[0]);
					}
				} else {
					approvalMembersView.setVisibility(View.VISIBLE);
					circlePriceView.setVisibility(View.GONE);
					circleCouponView.setVisibility(View.GONE);
				}
			} else {
				summaryArrow.setVisibility(View.GONE);
				noticeArrow.setVisibility(View.GONE);
				circleTypeArrow.setVisibility(View.GONE);
				dateLabel.setText(R.string.circle_join_date);
				dateText.setText(DateFormatUtils.convertDateFormat(circle.getJoinTime(), null, "yyyy年MM月dd日"));
				approvalMembersView.setVisibility(View.GONE);
				circlePriceView.setVisibility(View.GONE);
				circleCouponView.setVisibility(View.GONE);
				exitCircleButton.setVisibility(View.VISIBLE);
				if (circle.getIsJoined()) {
					exitCircleButton.setText(R.string.exit_circle);
					exitCircleButton.setTextColor(Color.parseColor("#ffee2222"));
				} else {
					exitCircleButton.setText(R.string.join_circle);
					exitCircleButton.setTextColor(Color.parseColor("#ff0066cc"));
				}
			}
			// This block sets the final visibility, text and color of the bottom button. Its
			// branches match the actions that onClick takes for the exitCircle button.
			exitCircleButton.setVisibility(View.VISIBLE);
			if (circle.getIsPublic()) {
				if (circle.getIsJoined()) {
					exitCircleButton.setText(R.string.exit_circle);
					exitCircleButton.setTextColor(Color.parseColor("#ffee2222"));
				} else {
					exitCircleButton.setText(R.string.join_circle);
					exitCircleButton.setTextColor(Color.parseColor("#ff0066cc"));
				}
			} else {
				// In a private circle, the creator sees an upgrade button when the circle is free
				// and no button when it is paid. A member sees exit for a free circle and renewal
				// for a paid one. A non-member sees join.
				if (circle.getCreateUser().getUid() == getCurrentUser().getUid()) {
					// isFree
					if (circle.getPrice().doubleValue() == 0) {
						exitCircleButton.setText(R.string.upgrade_circle);
						exitCircleButton.setTextColor(Color.parseColor("#ffee2222"));
					} else {
						exitCircleButton.setVisibility(View.GONE);
					}
				} else if (circle.getIsJoined()) {
					if (circle.getPrice().doubleValue() == 0) {
						exitCircleButton.setText(R.string.exit_circle);
					} else {
						exitCircleButton.setText(R.string.renewal_circle);
					}

					exitCircleButton.setTextColor(Color.parseColor("#ffee2222"));
				} else {
					exitCircleButton.setText(R.string.join_circle);
					exitCircleButton.setTextColor(Color.parseColor("#ff0066cc"));
				}
			}

			// Both switches are shown only to members. The push switch is on only when
			// getPushSwitch returns 200. The self switch follows the stored preference value.
			if (circle.getIsJoined()) {
				troublefreeView.setVisibility(View.VISIBLE);
				if (circle.getPushSwitch() == 200) {
					troublefreeSwitch.setToggleOn();
				} else {
					troublefreeSwitch.setToggleOff();
				}

				himselfView.setVisibility(View.VISIBLE);
				if (selfSwitchValue == 1) {
					himselfSwitch.setToggleOn();
				} else {
					himselfSwitch.setToggleOff();
				}

			} else {
				troublefreeView.setVisibility(View.GONE);
				himselfView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Fills in the level line and puts two spans on it: a light background on the current-points
	 * text and a yellow foreground on the points still needed. The needed points equal the end
	 * point minus the current point, so end 500 and current 320 give "180". Each span is placed at
	 * the first place its text appears in the formatted string.
	 */
	private void updateLevelView() {
		int level = circle.getRoomGrade();

		String currentText = String.format(getResources().getString(R.string.circle_current_point),
				circle.getRoomGradeCurrentPoint());
		String remainingText = String.valueOf(circle.getRoomGradeEndPoint()
				- circle.getRoomGradeCurrentPoint());
		String levelText = String.format(getResources().getString(R.string.circle_level),
				currentText, remainingText);

		int currentStart = levelText.indexOf(currentText);
		int currentEnd = currentStart + currentText.length();

		int remainingStart = levelText.indexOf(remainingText);
		int remainingEnd = remainingStart + remainingText.length();

		SpannableStringBuilder spannable = new SpannableStringBuilder(levelText);
		BackgroundColorSpan whiteColorSpan = new BackgroundColorSpan(
				Color.parseColor("#ebebeb"));
		spannable.setSpan(whiteColorSpan, currentStart, currentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan remainingColorSpan = new ForegroundColorSpan(
				Color.parseColor("#fbd83d"));
		spannable.setSpan(remainingColorSpan, remainingStart, remainingEnd,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		this.levelText.setText(spannable);

		// Only grades 1 to 5 have icons. Any other grade, including 0, hides the icon.
		if (level > 0 && level < 6) {
			circleLevelImage.setVisibility(View.VISIBLE);
			switch (level) {
			case 1:
				circleLevelImage.setImageResource(R.drawable.icon_circle_level1);
				break;
			case 2:
				circleLevelImage.setImageResource(R.drawable.icon_circle_level2);
				break;
			case 3:
				circleLevelImage.setImageResource(R.drawable.icon_circle_level3);
				break;
			case 4:
				circleLevelImage.setImageResource(R.drawable.icon_circle_level4);
				break;
			case 5:
				circleLevelImage.setImageResource(R.drawable.icon_circle_level5);
				break;
			}
		} else {
			circleLevelImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a confirmation dialog naming the circle. The confirm and cancel actions are left to
	 * the two listener objects.
	 */
	private void showExitConfirm() {
		String message = String.format(getResources().getString(R.string.exit_circle_confirm),
				circle.getName());
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setMessage(message);
		confirmDialog.setTitle(R.string.notice);
		confirmDialog.setPositiveButton(R.string.confirm, new ConfirmExitListener(this));
		confirmDialog.setNegativeButton(R.string.cancel, new CancelExitListener(this));
		confirmDialog.create().show();
	}

	/**
	 * Sends the whole circle, serialized as JSON, under its id. circleCallback handles the
	 * response. Nothing is sent while circle is null.
	 */
	final void saveCircleInfo() {
		if (circle != null) {
			String param = JsonSerializer.toJacksonJson(circle);
			circleApi.updateCircle(circle.getId(), param, circleCallback);
		}
	}

	/**
	 * The loading dialog is shown before the worker thread starts. The dialog is created in
	 * onCreate, so this must not run earlier.
	 */
	private void startAvatarUpload() {
		loadingDialog.show();
		new AvatarUploadTask(this).start();
	}

	/**
	 * Lets other screens pick up the changed circle, which is carried in the "CircleObject" extra
	 * of this action.
	 */
	final void broadcastCircleUpdate() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CircleObject", circle);
		intent.putExtras(bundle);
		intent.setAction("com.mirizo.winbei.action.CIRCLE_UPDATE");
		this.sendBroadcast(intent);
	}

	@Override
	public void onTitleBarClick(int index, int item) {
		switch (index) {
		case 0:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Always finishes with RESULT_OK, returning the self switch value and the current circle even
	 * if nothing changed. The title bar's back button and request codes 1 and 5 also go through
	 * here.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("selfSwitch", selfSwitchValue);
		bundle.putSerializable("CircleObject", circle);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * One intent and bundle are prepared for every case. The circle bundle is attached only for
	 * the screens that need it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CircleObject", circle);
		switch (v.getId()) {
		case R.id.circle_level_image:
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("loadingUrl", "http://www.circleapp.example/static/roomlevelinfo.html");
			intent.putExtra("actionTitle", "等级规则");
			startActivity(intent);
			break;
		case R.id.avatarImage:
			BitmapUtil.showPhotoPicker(this);
			break;
		case R.id.summary_view:

			intent.setClass(this, TextEditorActivity.class);
			// The editor opens with the current text and label. Its result returns as request code
			// 2.
			intent.putExtra("content", summaryText.getText());
			intent.putExtra("title", summaryLabel.getText());
			startActivityForResult(intent, 2);
			break;
		case R.id.notice_view:

			intent.setClass(this, TextEditorActivity.class);
			intent.putExtra("content", noticeText.getText());
			intent.putExtra("title", noticeLabel.getText());
			startActivityForResult(intent, 3);
			break;
		case R.id.members_view:
			intent.setClass(this, CircleMembersActivity.class);
			// Launches the member list as a new task with the circle attached, and expects no
			// result.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.circle_type_view:
			// The current tags are passed in only when some are shown, so the type screen opens
			// empty otherwise.
			if (!TextUtils.isEmpty(circleTypeText.getText()))
				intent.putExtra("circleType", circleTypeText.getText());
			intent.putExtra("title", circleTypeLabel.getText());
			intent.setClass(this, CircleTypeActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.approval_members_view:
			intent.setClass(this, ApprovalMembersActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.comments_view:
			intent.putExtras(bundle);
			intent.setClass(this, CircleCommentsActivity.class);
			startActivity(intent);
			break;
		// Offers the two priceOptions labels in a dialog. The listener object handles the choice.
		case R.id.circle_coupon_view:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(priceOptions, new CouponItemListener(this));
			builder.show();
			break;
		// In a public circle, a member is asked to confirm leaving, while a non-member joins
		// directly through createMemberCallback(true). Private circles follow the branches below.
		case R.id.exitCircle:
			if (circle.getIsPublic()) {
				if (circle.getIsJoined()) {
					showExitConfirm();
				} else {
					circleApi.joinCircle(circle.getId(), createMemberCallback(true));
				}
				return;
			}

			// The creator of a free circle opens CreateCircleActivity with type 1 (request 1). For
			// the creator of a paid circle nothing happens, because refreshView hides the button
			// in that case.
			if (circle.getCreateUser().getUid() == getCurrentUser().getUid()) {
				if (circle.getPrice().doubleValue() == 0) {
					intent.setClass(this, CreateCircleActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 1);
				}
			} else if (circle.getIsJoined()) {
				if (circle.getPrice().doubleValue() == 0) {
					showExitConfirm();
				} else {
					intent.setClass(this, ApplyJoinCircleActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				}

			} else {
				intent.setClass(this, ApplyJoinCircleActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 5);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = new TitleBar(this);
		actionBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		// Defaults to -1. When a CircleObject extra is present, its id replaces this value and its
		// name becomes the title.
		int roomId = getIntent().getIntExtra("roomId", -1);

		Object circleObject = getIntent().getSerializableExtra("CircleObject");
		if (circleObject instanceof CircleObject) {
			circle = (CircleObject) circleObject;
			roomId = circle.getId();
			actionBar.addTextButton(2, 0, circle.getName());
		}

		loadingDialog = new SmallDialog(this, "请稍后...");
		loadingDialog.setCanceledOnTouchOutside(false);
		circleApi = new ArticleService(this);

		// Must be filled before refreshView, which reads both entries when the circle is paid.
		priceOptions = new String[] { getResources().getString(R.string.no_preferential),
				getResources().getString(R.string.preferential_three_day) };

		// Runs after circle is assigned, so the preference key in bindViews uses the circle's own
		// id.
		bindViews();

		// With no roomId and no circle, nothing is drawn or requested. Otherwise the cached circle
		// is drawn first and then refreshed from the server.
		if (roomId != -1) {
			refreshView();
			circleApi.getCircleInfo(roomId, memberCallback);
		}
	}
}
