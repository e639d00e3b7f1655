/*
 * Uploads queued images one at a time. Each success removes entry 0 from uploadImages, records the
 * returned path in imagePaths and starts the next upload. Once the queue is empty it posts message
 * 2; any failure posts message 1 and the chain stops.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class UploadQueueCallback implements RequestCallback {
	final WriteBlogActivity activity;

	UploadQueueCallback(WriteBlogActivity act) {
		activity = act;
	}

	@Override
	public void onFailure(Exception e) {
		activity.handler.obtainMessage(1, e).sendToTarget();
	}

	@Override
	public void onSuccess(Object result) {
		activity.uploadImages.remove(0);
		activity.imagePaths.add(result.toString());
		if (activity.uploadImages.size() > 0) {
			/** request upload again */
			activity.uploadImageFiles();
		} else {
			activity.handler.obtainMessage(2).sendToTarget();
		}
	}

}
