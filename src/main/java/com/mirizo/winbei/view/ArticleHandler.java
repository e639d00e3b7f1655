/*
 * Main-thread receiver for WriteArticleActivity's image-upload messages. Any what value other than
 * 3 and 4 is ignored.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Image uploads of WriteArticleActivity: 3 an upload failed (obj is the reply or the error
 * text), 4 all images are uploaded, so the article is posted.
 */
class ArticleHandler extends Handler {
	final WriteArticleActivity activity;

	ArticleHandler(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// Only the failure case dismisses the loading dialog. Case 4 leaves it showing while
			// submitArticle runs.
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, "图片上传失败，请稍候再试!", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			activity.submitArticle();
			break;
		}
	}
}
