/*
 * A background thread that uploads the first path in uploadImages. It builds the form parameters,
 * including the file's size and MD5, and runs AsyncUploadPost on this same thread. Success is
 * passed to the UI thread via runOnUiThread. Failure is posted to activity.handler as message 3
 * with the error text. get(0) throws if the list is empty.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.AsyncUploadPost;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the first pending image of WriteArticleActivity; the reply goes to
 * handleUploadResult on the main thread, which starts the next one.
 */
class UploadThread extends Thread {
	final WriteArticleActivity activity;

	UploadThread(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String path = activity.uploadImages.get(0);
		File file = new File(path);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("reqbyuser", String.valueOf(activity.getCurrentUser()
				.getUid())));
		params.add(new RequestParameter("imagetype", "0"));
		// file.length() returns 0 for a missing file instead of throwing.
		params.add(new RequestParameter("sizeinbytes", String.valueOf(file.length())));
		params.add(new RequestParameter("md5", Md5Util.md5File(file)));
		params.add(new RequestParameter("_filePath", path));
		new AsyncUploadPost(null, "http://api.service.example:2100/api/v1/images/upload", params,
				new RequestCallback() {
					@Override
					public void onSuccess(final Object result) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// result.toString() throws if the callback delivers a null result.
								activity.handleUploadResult(result.toString());
							}
						});
					}

					@Override
					public void onFailure(Exception e) {
						// Failure goes through the handler rather than runOnUiThread, and
						// e.getMessage() may be null.
						activity.handler.obtainMessage(3, e.getMessage()).sendToTarget();
					}
				}).run();
	}
}
