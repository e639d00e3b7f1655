/*
 * Action-sheet item that sends a DELETE for the shown article through HttpUtil. A loading dialog
 * stays up while the request runs. Success reports the deletion and closes ArticleDetailActivity.
 * Failure keeps the screen open and shows a toast.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.util.HttpUtil;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

import cz.msebera.android.httpclient.Header;

/**
 * Deletes one's own article; once the server confirms, the caller is told to drop it and the
 * screen closes.
 */
class ArticleDeleteListener implements ActionSheetShareDialog.OnSheetItemClickListener {
	final ArticleDetailActivity activity;
	private final ArticleObject article;

	ArticleDeleteListener(ArticleDetailActivity activity, ArticleObject article) {
		this.activity = activity;
		this.article = article;
	}

	@Override
	public void onClick(int which) {
		RequestParams params = new RequestParams();
		// reqbyuser is the current user's uid sent as a string, which needs getCurrentUser to
		// return a user here.
		params.put("reqbyuser", String.valueOf(activity.getCurrentUser().getUid()));
		String url = String.format("http://api.service.example:2100/api/v1/articles/%s",
				article.getId());
		// Both callbacks below dismiss this dialog, so it comes down whichever way the request
		// ends.
		activity.loadingDialog.show();
		HttpUtil.delete(activity, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				activity.loadingDialog.dismiss();
				// The flag true marks the deletion path. The favorite, recommend and comment
				// handlers all pass false, and only this path also calls finish().
				activity.finishWithArticle(true);
				activity.finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable error) {
				activity.loadingDialog.dismiss();
				Toast.makeText(activity, "删除失败，请稍候再试!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
