/*
 * Animates a scroll of an ImageViewTouchBase over a fixed duration. Each run computes the eased
 * total offset and scrolls by its difference from the previous frame. It reposts itself on the
 * view's handler until time runs out, then re-centers the image.
 */
package com.mirizo.winbei.imageviewzoom;

import android.graphics.RectF;

class ScrollRunnable implements Runnable {

	private final double duration;

	private final double distanceX;

	private final double distanceY;

	private final long startTime;

	final ImageViewTouchBase imageView;

	double lastX;

	double lastY;

	ScrollRunnable(final ImageViewTouchBase imageView, final double duration,
			final long startTime, final double distanceX,
			final double distanceY) {

		this.imageView = imageView;
		this.duration = duration;
		this.startTime = startTime;
		this.distanceX = distanceX;
		this.distanceY = distanceY;
		this.lastX = 0;
		this.lastY = 0;
	}

	@Override
	public void run() {
		final long now = System.currentTimeMillis();
		// Clamping makes the last frame land exactly on duration.
		final double currentMs = Math.min(duration, now - startTime);
		final double x = imageView.easing.easeOut(currentMs, 0, distanceX,
				duration);
		final double y = imageView.easing.easeOut(currentMs, 0, distanceY,
				duration);
		// Scrolling by deltas makes the frames add up to the eased total. With cubic easing, 300
		// ms and distanceX 100, a frame at 150 ms gives x = 87.5, and the final frame gives
		// exactly 100.
		imageView.scrollBy(x - lastX, y - lastY);

		lastX = x;
		lastY = y;

		if (currentMs < duration) {
			imageView.handler.post(this);
		} else {
			// A non-zero left or top offset is panned away once the animation ends.
			final RectF centerRect = imageView.getCenter(imageView.matrix,
					true, true);
			if (centerRect.left != 0 || centerRect.top != 0) {
				imageView.panBy(centerRect.left, centerRect.top);
			}
		}
	}
}
