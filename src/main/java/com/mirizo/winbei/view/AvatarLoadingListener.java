/*
 * Image-loader callback for AvatarImageView. When a load completes, it stores the bitmap in the
 * view's bitmap field and shows it in the imageView. Failures and cancels keep
 * SimpleImageLoadingListener's empty defaults.
 */
package com.mirizo.winbei.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the loaded avatar and keeps it for saving.
 */
class AvatarLoadingListener extends SimpleImageLoadingListener {
	final AvatarImageView activity;

	AvatarLoadingListener(AvatarImageView activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.bitmap = loadedImage;
		activity.imageView.setImageBitmap(loadedImage);
	}
}
