/*
 * Single-method callback interface; implementers receive a Drawable through onDrawableChanged.
 */
package com.mirizo.winbei.imageviewzoom;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

	public void onDrawableChanged(Drawable drawable);

}
