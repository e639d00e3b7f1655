/*
 * Click handler for the gallery's camera cell. It checks that external storage is mounted,
 * prepares a file in the public DCIM folder, and starts the camera with that file as its output.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.mirizo.winbei.util.StorageUtils;

import java.io.File;

/**
 * The camera cell of the gallery: the photo goes to a new file, cameraFile, and comes back as
 * request 0.
 */
class CameraCheckListener implements View.OnClickListener {
	final GalleryFragmentActivity activity;

	CameraCheckListener(GalleryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!StorageUtils.isExternalStorageMounted()) {
			Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// mkdirs creates DCIM when it is missing and does nothing when it already exists.
		dir.mkdirs();
		// The file is named after the current time in milliseconds, so a time of 123456 ms gives
		// 123456.jpg. The activity keeps the File because the camera writes the photo there
		// instead of returning the image.
		activity.cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
		activity.startActivityForResult(intent, 0);
	}
}
