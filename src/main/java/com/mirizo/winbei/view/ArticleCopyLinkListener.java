/*
 * Action-sheet item that puts the article's detail-page address on the system clipboard as plain
 * text labelled "link" and confirms with a toast. The index of the tapped item is ignored.
 */
package com.mirizo.winbei.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Copies the article's page address to the clipboard.
 */
class ArticleCopyLinkListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final ArticleObject article;

	ArticleCopyLinkListener(ArticleDetailActivity activity, ArticleObject article) {
		this.activity = activity;
		this.article = article;
	}

	@Override
	public void onClick(int which) {
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// setPrimaryClip replaces whatever clip was on the clipboard before.
		clipboard.setPrimaryClip(ClipData.newPlainText("link", article.getArticleDetailPage()));
		Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
	}
}
