package com.mirizo.winbei.view;

import android.view.KeyEvent;

/**
 * Inserts the face at the cursor of the article text; the delete cell deletes like backspace.
 */
class FaceItemClickListener implements com.mirizo.winbei.emoji.FaceItemClickListener {
	final WriteArticleActivity activity;

	FaceItemClickListener(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceClick(int index) {
		int start = activity.contentEditText.getSelectionStart();
		activity.contentEditText.getText().insert(start, activity.emojiNames[index]);
	}

	@Override
	public void onDeleteClick() {
		activity.contentEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL));
	}
}
