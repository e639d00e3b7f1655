/*
 * Lets the user edit a piece of text, prefilled from the "content" extra, and returns the trimmed
 * text under "content" with RESULT_OK when submit is tapped. Title bar slots are 0 for back, 1 for
 * submit and, when a title is given, 2 for the title text. Both ways of closing pass through
 * onBackPressed, so the keyboard is hidden first.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

public class TextEditorActivity extends BaseNoFragmentActivity implements
		TitleBarListener {
	private TitleBar titleBar;
	public EditText contentInput;

	@Override
	public void onTitleBarClick(int type, int position) {
		switch (type) {
		// back button
		case 0:
			onBackPressed();
			break;
		// submit button
		case 1:
			// The text is trimmed first, so input made only of spaces gets the toast and no result
			// is set.
			String content = contentInput.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			submit(content);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		super.onBackPressed();
	}

	/**
	 * The result is stored before onBackPressed closes the screen; the empty check repeats the
	 * caller's check.
	 */
	private void submit(String content) {
		if (!TextUtils.isEmpty(content)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("content", content);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
	}

	private void initActionBar() {
		// CircleInfoActivity passes CharSequence extras, which getStringExtra would read as null.
		CharSequence titleExtra = getIntent().getCharSequenceExtra("title");
		String title = titleExtra != null ? titleExtra.toString() : null;
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		// Slot 1 carries the submit image, matching case 1 in onTitleBarClick.
		titleBar.addButton(1, 0, R.drawable.icon_submit);
		// A missing or empty title adds no text button.
		if (!TextUtils.isEmpty(title)) {
			titleBar.addTextButton(2, 0, title);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		CharSequence content = getIntent().getCharSequenceExtra("content");
		contentInput = (EditText) findViewById(R.id.content);
		contentInput.setHint(R.string.circle_limited_hint);
		// Puts the cursor after the prefilled text; for example, 12 characters give selection 12.
		if (!TextUtils.isEmpty(content)) {
			contentInput.setText(content);
			contentInput.setSelection(content.length());
		}
	}

	/**
	 * Uses the decor view's window token, so the keyboard is dismissed whichever view has focus; a
	 * null manager is skipped.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.base_write;
	}
}
