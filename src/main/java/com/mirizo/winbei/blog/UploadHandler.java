/*
 * Delivers upload messages to the callback last stored by ImageUploader.upload. It drops them when
 * that callback is null and ignores codes other than 0 and 1.
 */
package com.mirizo.winbei.blog;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 成功_
			if (ImageUploader.callback != null) {
				ImageUploader.callback.onSuccess(msg.obj);
			}
			break;
		case 1:// 失败返回
			if (ImageUploader.callback != null) {
				Exception e = (Exception) msg.obj;
				ImageUploader.callback.onFailure(e);
			}
			break;
		}
	}
}
