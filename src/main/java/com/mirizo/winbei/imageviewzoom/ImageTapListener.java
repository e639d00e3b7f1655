/*
 * Lets a holder react to a single tap on a zoomable image.
 */
package com.mirizo.winbei.imageviewzoom;

public interface ImageTapListener {
	/**
	 * A single tap on the image.
	 */
	void onTapExit();
}
