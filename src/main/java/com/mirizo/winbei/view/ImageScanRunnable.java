package com.mirizo.winbei.view;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mirizo.winbei.object.ImageFloder;

import java.io.File;

/**
 * Finds the JPEG and PNG images in the MediaStore, newest first: every path goes into imagePaths
 * and every folder once into dirList, after the "所有图片" folder that stands for all of them.
 * Then tells the activity's handler.
 */
class ImageScanRunnable implements Runnable {
	final GalleryFragmentActivity activity;

	ImageScanRunnable(GalleryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
						+ "=?", new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		ImageFloder all = new ImageFloder();
		all.setDir("所有图片");
		all.setName("所有图片");
		activity.dirList.add(all);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				activity.imagePaths.add(path);
				if (all.getFirstImagePath() == null)
					all.setFirstImagePath(path);
				File parent = new File(path).getParentFile();
				if (parent == null || !activity.pathSet.add(parent.getAbsolutePath()))
					continue;
				String[] names = parent.list();
				int count = 0;
				for (int i = 0; names != null && i < names.length; i++) {
					if (names[i].endsWith(".jpg") || names[i].endsWith(".png")
							|| names[i].endsWith(".jpeg"))
						count++;
				}
				ImageFloder folder = new ImageFloder();
				folder.setDir(parent.getAbsolutePath());
				folder.setName(parent.getName());
				folder.setFirstImagePath(path);
				folder.setCount(count);
				activity.dirList.add(folder);
			}
			cursor.close();
		}
		// imagePaths starts with the camera cell.
		all.setCount(activity.imagePaths.size() - 1);
		activity.handler.sendEmptyMessage(0);
	}
}
