/*
 * Turns touches into zoom and pan on ImageViewTouchBase. A ScaleGestureDetector handles pinches,
 * and a GestureDetector handles taps, drags and flings. Both call the base class's zoomTo, center
 * and scrollBy. Drags and flings move the image only while it is zoomed past the fitted size, and
 * a release below minZoom is zoomed back.
 */
package com.mirizo.winbei.imageviewzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch and double tap zoom, drag and fling pan. A single tap goes to the ImageTapListener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private ImageTapListener tapListener;

	public ImageViewTouch(Context context) {
		super(context);
		init(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null)
					tapListener.onTapExit();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Zoomed in goes back to the fitted image, otherwise zooms in three times.
				float target = getScale() > 1f ? 1f : Math.min(3f, getMaxZoom());
				// With maxZoom 2 the zoom-in target is 2, not 3; above scale 1 any double tap
				// returns to 1 over 200 ms.
				zoomTo(target, e.getX(), e.getY(), 200);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				if (getScale() > 1f)
					scrollBy(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// A fling of 2000 px/s across becomes a 500 px scroll posted with a 300 ms
				// duration.
				if (getScale() > 1f)
					scrollBy(velocityX / 4f, velocityY / 4f, 300);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale() * detector.getScaleFactor();
						// Only the low end is held here: a scale of 1.2 times a factor of 0.4
						// gives 0.48, which is raised to 0.5. The top end is capped at maxZoom
						// inside zoomTo.
						zoomTo(Math.max(scale, 0.5f), detector.getFocusX(), detector.getFocusY());
						center(true, true);
						return true;
					}
				});
	}

	public void setImageTapListener(ImageTapListener listener) {
		tapListener = listener;
	}

	/**
	 * True while the image is zoomed in, so a pager around it should let drags pan the image.
	 */
	public boolean getScaleStatus() {
		return getScale() > 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Taps, drags and flings are skipped while a pinch is in progress, so a two-finger gesture
		// is not also read as a drag.
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);
		// A pinch can leave the scale as low as 0.5; on release it is brought back to minZoom
		// around the view's centre.
		if (event.getAction() == MotionEvent.ACTION_UP && getScale() < getMinZoom())
			zoomTo(getMinZoom(), getWidth() / 2f, getHeight() / 2f, 200);
		return true;
	}
}
