/*
 * Handles the two choices of the add-image dialog. Item 0 opens a content picker for any image
 * type under request code 0. Item 1 starts the camera under request code 1 and has it write the
 * photo to a fixed file in external storage.
 */
package com.mirizo.winbei.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mirizo.winbei.util.StorageUtils;

import java.io.File;

class ImagePickListener implements android.content.DialogInterface.OnClickListener {
	final WriteBlogActivity activity;

	ImagePickListener(WriteBlogActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			/** start activity to pickup image storage */
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(intent, 0);
			break;
		case 1:
			/** start activity to snap a picture */
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Without mounted external storage the camera is not started, and the tap has no
			// effect.
			if (StorageUtils.isExternalStorageMounted()) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"tempImage.jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				activity.startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	
}
