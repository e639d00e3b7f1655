/*
 * Single-method listener receiving a changed flag and four integer rectangle edges.
 */
package com.mirizo.winbei.imageviewzoom;

public interface RectChangeListener {
	public void onRectChanged(boolean changed, int left, int top, int right,
			int bottom);
}
