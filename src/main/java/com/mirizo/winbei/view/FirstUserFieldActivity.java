/*
 * Onboarding screen where the user picks one or more of three interest fields, stored as the label
 * codes "100", "101" and "109". onCreate sets the three flags from the current user's labels
 * before initViews draws them; each tap flips one flag and redraws its image and check mark. Next
 * sends the selected codes as JSON through ArticleService, and saveLabelsLocally copies the
 * submitted labels into the local user record. Back navigation does nothing here.
 */
package com.mirizo.winbei.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.db.UserDao;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.object.UpdateUserInfo;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.widget.CircleImageView;

import java.util.ArrayList;

public class FirstUserFieldActivity extends BaseNoFragmentActivity {
	private Button nextButton;
	private CircleImageView groupImage, techImage, otherImage;
	private ImageView groupCheck, techCheck, otherCheck;
	/**
	 * One flag per field; each starts false, may be set from stored labels, then flips on every
	 * tap.
	 */
	private boolean groupSelected = false, techSelected = false,
			otherSelected = false;
	private final ColorDrawable selectedColor = new ColorDrawable(Color.RED);
	private final ColorDrawable unselectedColor = new ColorDrawable(Color.WHITE);
	private ArticleService circleApi;
	private UpdateUserInfo userInfo;
	com.loopj.android.http.ResponseHandlerInterface uploadCallback = new FirstUserFieldCallback(this);

	/**
	 * Selected fields get a red fill and a visible check; unselected ones a white fill and an
	 * invisible check, which still keeps its layout space.
	 */
	private void setFieldSelected(Boolean selected, CircleImageView avatar,
			ImageView check) {
		if (selected) {
			avatar.setImageDrawable(selectedColor);
			check.setVisibility(View.VISIBLE);
		} else {
			avatar.setImageDrawable(unselectedColor);
			check.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * A field starts selected when its code appears anywhere in the stored labels string, e.g.
	 * "100,109" selects the first and third.
	 */
	private void loadSelectedLabels(){
		UserSimple me = SessionManager.getInstance(this).getCurrentUser();
		if (!TextUtils.isEmpty(me.getLabels())) {
			String labels = me.getLabels();
			if (labels.contains("100")) {
				groupSelected = true;
			}
			if(labels.contains("101")){
				techSelected = true;
			}
			if(labels.contains("109")){
				otherSelected = true;
			}
		}
	}
	private void initViews() {
		nextButton = (Button) findViewById(R.id.field_next);
		nextButton.setOnClickListener(this);
		groupImage = (CircleImageView) findViewById(R.id.field_circleimg_gp);
		techImage = (CircleImageView) findViewById(R.id.field_circleimg_qh);
		otherImage = (CircleImageView) findViewById(R.id.field_circleimg_qt);
		groupImage.setOnClickListener(this);
		techImage.setOnClickListener(this);
		otherImage.setOnClickListener(this);
		groupCheck = (ImageView) findViewById(R.id.field_selectimg_gp);
		techCheck = (ImageView) findViewById(R.id.field_selectimg_qh);
		otherCheck = (ImageView) findViewById(R.id.field_selectimg_qt);
		// Set selected fields in UI
		setFieldSelected(groupSelected, groupImage, groupCheck);
		setFieldSelected(techSelected, techImage, techCheck);
		setFieldSelected(otherSelected, otherImage, otherCheck);
	}

	/**
	 * Codes are joined in fixed order, e.g. first and third selected gives "100,109"; userInfo
	 * stays in the field so saveLabelsLocally can reuse it.
	 */
	private void submitLabels() {
		ArrayList<String> labels = new ArrayList<String>();
		if (groupSelected) {
			labels.add("100");
		}
		if(techSelected){
			labels.add("101");
		}
		if(otherSelected){
			labels.add("109");
		}
		userInfo = new UpdateUserInfo(this);
		userInfo.setLabels(TextUtils.join(",", labels));
		String json = JsonSerializer.toJacksonJson(userInfo);
		circleApi.submitUserInfo(json, uploadCallback);
	}
	/**
	 * Needs submitLabels to have run first, since userInfo is null until then; it writes the
	 * submitted labels onto the session user and stores that user through UserDao.
	 */
	final void saveLabelsLocally(){
		SessionManager sm = new SessionManager(this);
		UserSimple user = sm.getCurrentUser();
		user.setLabels(userInfo.getLabels());
		UserDao userDao = UserDao.getInstance(this);
		userDao.updateUser(user);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_field;
	}
	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.field_next:
			// Next does nothing while no field is selected, so every submission carries at least
			// one label.
			if (groupSelected || techSelected || otherSelected) {
				this.submitLabels();
			}
			break;
		case R.id.field_circleimg_gp:
			groupSelected = groupSelected ? false : true;
			setFieldSelected(groupSelected, groupImage, groupCheck);
			break;
		case R.id.field_circleimg_qh:
			techSelected = techSelected ? false : true;
			setFieldSelected(techSelected, techImage, techCheck);
			break;
		case R.id.field_circleimg_qt:
			otherSelected = otherSelected ? false : true;
			setFieldSelected(otherSelected, otherImage, otherCheck);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Labels must be loaded before initViews, which draws the initial selection from the
		// flags.
		loadSelectedLabels();
		initViews();
		circleApi = new ArticleService(this);
	}

}
