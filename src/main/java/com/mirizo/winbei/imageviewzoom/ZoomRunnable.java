/*
 * Animates a zoom on an ImageViewTouchBase. Each run eases a value from startX toward startX +
 * distanceX and passes it, with startY and targetScale, to zoomTo. It reposts itself on the view's
 * handler until the duration has elapsed.
 */
package com.mirizo.winbei.imageviewzoom;

class ZoomRunnable implements Runnable {

	private final float duration;

	private final float distanceX;

	private final float startX;

	private final float startY;

	private final float targetScale;

	private final long startTime;

	final ImageViewTouchBase imageView;

	ZoomRunnable(final ImageViewTouchBase imageView, final float duration,
			final long startTime, final float distanceX, final float startX,
			final float startY, final float targetScale) {

		this.imageView = imageView;
		this.duration = duration;
		this.startTime = startTime;
		this.distanceX = distanceX;
		this.startX = startX;
		this.startY = startY;
		this.targetScale = targetScale;
	}

	@Override
	public void run() {
		final long now = System.currentTimeMillis();
		final float currentMs = Math.min(duration, now - startTime);
		// Ease-in-out yields half of distanceX at the midpoint, for example 50 of 100 at 150 of
		// 300 ms.
		final float x = (float) imageView.easing.easeInOut(currentMs,
				0, distanceX, duration);
		imageView.zoomTo(x + startX, startY, targetScale);

		if (currentMs < duration) {
			imageView.handler.post(this);
		} else {
			// After the final frame, the resulting scale is reported and the view is re-centered
			// once.
			imageView.onZoom(imageView.getScale());
			imageView.center(true, true);
		}
	}
}
