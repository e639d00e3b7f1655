/*
 * Drawable that draws one Bitmap at the origin with dithering and bitmap filtering. It reports the
 * bitmap's pixel size as both its intrinsic and its minimum size.
 */
package com.mirizo.winbei.imageviewzoom.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ImageBitmapDrawable extends Drawable {
	protected Bitmap bitmap;
	protected int intrinsicWidth, intrinsicHeight;
	protected Paint paint;

	public ImageBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A null bitmap yields a 0x0 drawable. The sizes are captured here and are not refreshed
		// if the field later changes.
		if (bitmap != null) {
			intrinsicWidth = bitmap.getWidth();
			intrinsicHeight = bitmap.getHeight();
		} else {
			intrinsicWidth = 0;
			intrinsicHeight = 0;
		}

		paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}

	@Override
	public void draw(Canvas canvas) {
		// Skips a recycled bitmap, which Canvas would reject with an exception.
		if (bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getMinimumHeight() {
		return intrinsicHeight;
	}

	@Override
	public int getMinimumWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getOpacity() {
		// Reports translucent regardless of content, so transparent pixels are not assumed opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and color filter apply through the same paint that draw uses.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
