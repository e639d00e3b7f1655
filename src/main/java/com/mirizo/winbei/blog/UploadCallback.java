/*
 * Turns upload results into uploadHandler messages: what 0 carries the parsed URL string, and what
 * 1 carries the exception.
 */
package com.mirizo.winbei.blog;

import com.mirizo.winbei.network.RequestCallback;

class UploadCallback implements RequestCallback {

	@Override
	public void onFailure(Exception e) {
		ImageUploader.uploadHandler.obtainMessage(1, e).sendToTarget();
	}

	@Override
	public void onSuccess(Object data) {
		String url = ImageUploader.parseUploadUrl(data);
		ImageUploader.uploadHandler.obtainMessage(0, url).sendToTarget();
	}
}
