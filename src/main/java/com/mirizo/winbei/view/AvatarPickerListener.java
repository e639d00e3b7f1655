/*
 * Handles the two-choice avatar dialog. Choice 0 opens a picker for any image type, and choice 1
 * opens the camera with its output set to a fixed temp file on external storage. Both start an
 * activity for result with the request code equal to the choice, so the host's result callback can
 * tell the two apart by 0 and 1.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mirizo.winbei.util.StorageUtils;

import java.io.File;

class AvatarPickerListener implements DialogInterface.OnClickListener {

	final Activity activity;

	AvatarPickerListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent pickIntent = new Intent();
			pickIntent.setType("image/*");
			/** 设置相册图片获取路径. */
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(pickIntent, 0);
			break;

		case 1:

			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// When external storage is not mounted, the camera is never launched and the click
			// does nothing.
			if(StorageUtils.isExternalStorageMounted()) {
				
				Uri  imageUri =  Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tempImage.jpg"));

				// 指定图片输出地址
				captureIntent.putExtra( MediaStore.EXTRA_OUTPUT,imageUri);

				activity.startActivityForResult(captureIntent, 1);
			}
			
			break;

		default:
			break;
		}
	}

}
