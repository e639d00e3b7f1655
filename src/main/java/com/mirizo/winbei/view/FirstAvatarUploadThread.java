package com.mirizo.winbei.view;

import com.mirizo.winbei.network.AsyncUploadPost;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the cropped photo of FirstUserInfoActivity; the reply goes to its handler.
 */
class FirstAvatarUploadThread extends Thread {
	final FirstUserInfoActivity activity;

	FirstAvatarUploadThread(FirstUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File file = new File(activity.localIconPath);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("reqbyuser", activity.getCurrentUser().getUidStr()));
		params.add(new RequestParameter("imagetype", "0"));
		params.add(new RequestParameter("sizeinbytes", String.valueOf(file.length())));
		params.add(new RequestParameter("md5", Md5Util.md5File(file)));
		params.add(new RequestParameter("_filePath", activity.localIconPath));
		new AsyncUploadPost(null, "http://www.service.example:2100/api/v1/images/upload", params,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						activity.handler.obtainMessage(0, result.toString()).sendToTarget();
					}

					@Override
					public void onFailure(Exception e) {
						activity.handler.obtainMessage(1).sendToTarget();
					}
				}).run();
	}
}
