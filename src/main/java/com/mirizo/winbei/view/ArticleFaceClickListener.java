package com.mirizo.winbei.view;

import android.view.KeyEvent;

import com.mirizo.winbei.emoji.FaceItemClickListener;

/**
 * Inserts the face at the cursor of the comment input; the delete cell deletes like backspace.
 */
class ArticleFaceClickListener implements FaceItemClickListener {
	final ArticleDetailActivity activity;

	ArticleFaceClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceClick(int index) {
		int start = activity.inputEditText.getSelectionStart();
		activity.inputEditText.getText().insert(start, activity.emoticonNames[index]);
	}

	@Override
	public void onDeleteClick() {
		activity.inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL));
	}
}
