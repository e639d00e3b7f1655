/*
 * Lets the user rate a circle, passed in as a serialized "CircleObject" extra, and comment on it.
 * initViews wires three rank radio buttons and the submit button. bindViews builds a rank
 * key-to-label map from two parallel resource arrays and fills the circle header. On submit,
 * buildCommentJson turns the text, the chosen rank key and the client info into JSON, which
 * ArticleService sends with submitHandler. onCheckedChanged, not a radio group, keeps the three
 * buttons mutually exclusive.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.ToastUtils;
import com.mirizo.winbei.object.CircleCommentObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.widget.CircleImageView;

import java.io.Serializable;

public class CommentCircleActivity extends BaseNoFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private CircleObject circle;

	private CircleImageView avatarImage;

	private TextView circleNameText;

	private TextView userNameText;

	private TextView timeText;

	private RadioButton rankHighRadio;

	private RadioButton rankMiddleRadio;

	private RadioButton rankLowRadio;

	private EditText contentEdit;

	private Button submitButton;

	private ArticleService commentService;

	/**
	 * Keyed by the rank value resource. SparseArray keeps its keys sorted in ascending order, so
	 * keyAt(0) is the smallest value, not necessarily the first array entry.
	 */
	private SparseArray<String> rankTypes = new SparseArray<String>();

	ResponseHandlerInterface submitHandler = new SubmitCommentHandler(this);

	private void initViews() {
		avatarImage = (CircleImageView) findViewById(R.id.image_avatar);
		circleNameText = (TextView) findViewById(R.id.tv_circle_name);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		timeText = (TextView) findViewById(R.id.tv_time);
		rankHighRadio = (RadioButton) findViewById(R.id.rb_hight);
		rankHighRadio.setOnCheckedChangeListener(this);
		rankMiddleRadio = (RadioButton) findViewById(R.id.rb_middle);
		rankMiddleRadio.setOnCheckedChangeListener(this);
		rankLowRadio = (RadioButton) findViewById(R.id.rb_low);
		rankLowRadio.setOnCheckedChangeListener(this);
		contentEdit = (EditText) findViewById(R.id.et_content);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	private void bindViews() {
		int[] keys = getResources().getIntArray(
				R.array.entries_circle_rank_type_value);
		String[] texts = getResources().getStringArray(
				R.array.entries_circle_rank_type);
		// Stops at the shorter of the two arrays, so a value or label without a partner is
		// ignored.
		for (int i = 0; i < keys.length && i < texts.length; i++) {
			rankTypes.put(keys[i], texts[i]);
		}
		// circle stays null when the extra is missing or of another type; the header is then left
		// blank and submit does nothing.
		if (circle != null) {
			imageLoader.displayImage(circle.getAvatar(), avatarImage,
					getWeiquanApp().getDisplayOptions());
			circleNameText.setText(circle.getName());
			userNameText.setText(circle.getCreateUser().getName());
		}
	}
	
	private String buildCommentJson() {
		CircleCommentObject comment = new CircleCommentObject();
		// The default when no button is checked is the smallest key. With values 3, 2, 1 the
		// sorted keys are 1, 2, 3, so high sends 1, middle 2 and low 3, and no selection also
		// sends 1.
		int rankType = rankTypes.keyAt(0);
		comment.setContent(contentEdit.getText().toString());
		if(rankHighRadio.isChecked()) rankType = rankTypes.keyAt(0);
		else if(rankMiddleRadio.isChecked()) rankType = rankTypes.keyAt(1);
		else if(rankLowRadio.isChecked()) rankType = rankTypes.keyAt(2);
		comment.setRank(rankType);
		comment.setClientInfo(getWeiquanApp().getClientInfo());
		return JsonSerializer.toJacksonJson(comment);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.comment_circle;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Clearing all three and then restoring only the source gives single selection; unchecking
		// the source leaves none checked.
		rankHighRadio.setChecked(false);
		rankMiddleRadio.setChecked(false);
		rankLowRadio.setChecked(false);
		switch(buttonView.getId()) {
		case R.id.rb_hight:
			rankHighRadio.setChecked(isChecked);
			break;
		case R.id.rb_middle:
			rankMiddleRadio.setChecked(isChecked);
			break;
		case R.id.rb_low:
			rankLowRadio.setChecked(isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			if(circle == null) break;
			// Only zero-length text is refused; text made only of spaces is still sent.
			if(!TextUtils.isEmpty(contentEdit.getText())) {
				commentService.submitComment(circle.getId(), buildCommentJson(), submitHandler);
			} else {
				ToastUtils.show(this, "请输入您要评价的内容！", Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Serializable circleObject = getIntent().getSerializableExtra(
				"CircleObject");
		if (circleObject instanceof CircleObject) {
			circle = (CircleObject) circleObject;
		}
		commentService = new ArticleService(this);
		initViews();
		bindViews();
	}
}
