/*
 * Reacts to the publish outcome on the write-blog screen. what 0 closes the progress dialog,
 * reports success, returns the blog id with RESULT_OK and leaves; what 1 closes the dialog and
 * shows msg.obj as a toast; what 2 reloads the data.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WriteBlogHandler extends Handler {

	final WriteBlogActivity activity;
	
	WriteBlogHandler(WriteBlogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				// Setting the field to null keeps a later message from dismissing the same dialog
				// again.
				activity.progressDialog = null;
			}

			Toast.makeText(activity, "发表成功!", Toast.LENGTH_SHORT).show();

			activity.publishButton.setSelected(true);

			Intent reply = new Intent();
			reply.putExtra("BlogId", activity.blogId);
			// setResult comes before onBackPressed so the caller receives the BlogId extra.
			activity.setResult(Activity.RESULT_OK, reply);

			activity.onBackPressed();
			break;
		}
		case 1: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();

			break;
		}
		case 2 : 
			activity.reloadData();
			break;
		default: {
			break;
		}
		}
	}
}
