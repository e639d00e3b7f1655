/*
 * Handles the outcome of posting a comment. what 0 closes the progress dialog, raises the comment
 * count, returns RESULT_OK with the new comment (when one came back) and the blog id, then leaves
 * the screen. what 1 closes the dialog and shows msg.obj as a toast.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.object.BlogCommentsObject;

class CommentHandler extends Handler {
	 final CommentActivity activity;

	CommentHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				// Clearing the field means a second message does not dismiss the same dialog
				// again.
				activity.progressDialog = null;
			}
	
			activity.incrementCommentCount();
			Toast.makeText(activity, "评论成功!", Toast.LENGTH_SHORT).show();
			
			Intent intent = new Intent();
			if(msg.obj != null){
				BlogCommentsObject blogCommentObj = (BlogCommentsObject) msg.obj;
				Bundle bundle = new Bundle();
				bundle.putSerializable("BlogCommentsObject", blogCommentObj);
				intent.putExtras(bundle);
			}
			intent.putExtra("BlogId", activity.blogId);
			// The result is set before onBackPressed so the caller receives it when this screen
			// closes.
			activity.setResult(Activity.RESULT_OK, intent);

			activity.onBackPressed();
			break;
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// On this path msg.obj must be non-null, or toString throws.
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
