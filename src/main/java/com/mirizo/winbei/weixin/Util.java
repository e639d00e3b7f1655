/*
 * Encodes a bitmap into an in-memory byte array.
 */
package com.mirizo.winbei.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the WeChat share.
 */
class Util {

	/** The bitmap as PNG bytes; recycles it afterwards when asked. */
	static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			// Recycling comes after compress has written the bytes to out; the caller must not use
			// bmp afterwards.
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
