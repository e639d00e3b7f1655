/*
 * Action-sheet item that builds an ACTION_SENDTO intent with an empty mailto: address. Only mail
 * apps answer such an intent, and they are offered in a chooser titled 分享到.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.net.Uri;

import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Opens a mail app with the article's title as subject and its text as body.
 */
class ArticleEmailShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final String title;
	private final String content;

	ArticleEmailShareListener(ArticleDetailActivity activity, String title, String content) {
		this.activity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(int which) {
		// With no recipient in the mailto: address, the user fills in the address in the mail app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
