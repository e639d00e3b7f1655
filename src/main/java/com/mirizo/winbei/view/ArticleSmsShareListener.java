/*
 * Action-sheet item that opens a messaging app through ACTION_SENDTO with an empty smsto: address.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.net.Uri;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Opens the SMS app with the article's text.
 */
class ArticleSmsShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final String content;

	ArticleSmsShareListener(ArticleDetailActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onClick(int which) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// Messaging apps read the sms_body extra to prefill the message. The intent is started
		// directly, without a chooser.
		intent.putExtra("sms_body", content);
		activity.startActivity(intent);
	}
}
