/*
 * Shows a bitmap through two matrices: baseMatrix fits the image centred in the view, and matrix
 * adds the user's zoom and pan on top. getImageViewMatrix joins the two, and every change writes
 * the result back with setImageMatrix. getScale reads only matrix, so zoom limits are relative to
 * the fitted size. setImageBitmap must wait for layout, because fitting needs the view size;
 * onLayout then runs the waiting call, or refits the image when the size changes. Animated steps
 * are posted to handler as ZoomRunnable and ScrollRunnable.
 */
package com.mirizo.winbei.imageviewzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirizo.winbei.imageviewzoom.easing.CubicEasing;
import com.mirizo.winbei.imageviewzoom.easing.Easing;
import com.mirizo.winbei.imageviewzoom.graphics.ImageBitmapDrawable;

/**
 * An ImageView drawn through two matrices: the base matrix fits the image into the view, and
 * matrix holds the user's zoom and pan on top of it. Scale 1 is the fitted image.
 */
public class ImageViewTouchBase extends ImageView {

	Easing easing = new CubicEasing();
	Handler handler = new Handler();
	Matrix matrix = new Matrix();
	private final Matrix baseMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array for getScale, reused so that reading the scale allocates nothing.
	 */
	private final float[] matrixValues = new float[9];
	private float minZoom = 1f;
	private float maxZoom = 8f;
	/**
	 * Holds only the latest call made before layout; an earlier waiting call is replaced.
	 */
	private Runnable pendingImage;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * A minZoom or maxZoom below 1 keeps the default (1 and 8). The initial matrix, when given,
	 * is applied over the fitted image.
	 */
	public void setImageBitmap(final Bitmap bitmap, final Matrix initial, final float minZoom,
			final float maxZoom) {
		if (getWidth() <= 0) {
			// Not laid out yet: the base matrix needs the view size, so wait for onLayout.
			pendingImage = new Runnable() {
				@Override
				public void run() {
					setImageBitmap(bitmap, initial, minZoom, maxZoom);
				}
			};
			return;
		}
		// A minZoom of 0.5 becomes 1, and a maxZoom of 0 becomes 8.
		this.minZoom = minZoom >= 1f ? minZoom : 1f;
		this.maxZoom = maxZoom >= 1f ? maxZoom : 8f;
		Drawable drawable = bitmap != null ? new ImageBitmapDrawable(bitmap) : null;
		super.setImageDrawable(drawable);
		// The user matrix is reset, so a new image starts unzoomed unless initial is given.
		matrix.reset();
		if (initial != null)
			matrix.set(initial);
		fitBaseMatrix(drawable);
		setImageMatrix(getImageViewMatrix());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingImage != null) {
			Runnable r = pendingImage;
			// Cleared before running, because the call stores a new pendingImage if the width is
			// still 0; clearing afterwards would lose it.
			pendingImage = null;
			r.run();
		} else if (changed && getDrawable() != null) {
			// A size change keeps the user's zoom and pan but refits the base matrix under them.
			fitBaseMatrix(getDrawable());
			setImageMatrix(getImageViewMatrix());
		}
	}

	private void fitBaseMatrix(Drawable drawable) {
		baseMatrix.reset();
		if (drawable == null)
			return;
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = drawable.getIntrinsicWidth();
		float h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0)
			return;
		// The smaller ratio fits the whole image: a 540 by 540 image in a 1080 by 1920 view gets
		// scale min(2, 3.56) = 2, becomes 1080 by 1080, and is moved down by (1920 − 1080) / 2 =
		// 420.
		float scale = Math.min(viewWidth / w, viewHeight / h);
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
	}

	Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(matrix);
		return displayMatrix;
	}

	public float getScale() {
		matrix.getValues(matrixValues);
		// Only the x scale is read; zoomTo always scales both axes by the same factor.
		return matrixValues[Matrix.MSCALE_X];
	}

	float getMinZoom() {
		return minZoom;
	}

	float getMaxZoom() {
		return maxZoom;
	}

	/**
	 * Called after each zoom step has been applied.
	 */
	protected void onZoom(float scale) {
	}

	private RectF getBitmapRect(Matrix supp) {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return null;
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(supp);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		m.mapRect(rect);
		return rect;
	}

	/**
	 * Returns in left and top the offsets that center the image where it is smaller than the
	 * view, or pull its edges back to the view's edges where it is larger.
	 */
	RectF getCenter(Matrix supp, boolean horizontal, boolean vertical) {
		RectF result = new RectF(0, 0, 0, 0);
		RectF rect = getBitmapRect(supp);
		if (rect == null)
			return result;
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				// Example: a 1080-high image with top 420 in a 1920-high view gives (1920 − 1080)
				// / 2 − 420 = 0, so it is already centred; with top 300 it gives 120.
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		result.set(deltaX, deltaY, 0, 0);
		return result;
	}

	void center(boolean horizontal, boolean vertical) {
		RectF rect = getCenter(matrix, horizontal, vertical);
		if (rect.left != 0 || rect.top != 0) {
			panBy(rect.left, rect.top);
		}
	}

	void panBy(double dx, double dy) {
		matrix.postTranslate((float) dx, (float) dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Pans by at most what keeps the image's edges at the view's edges.
	 */
	void scrollBy(double dx, double dy) {
		RectF rect = getBitmapRect(matrix);
		if (rect == null)
			return;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Example: in a view 1080 wide, an image spanning −100 to 2060 with dx 300 would open a
		// gap on the left, so dx becomes 100 and the left edge lands on 0. An image no wider than
		// the view never moves sideways.
		if (rect.width() <= viewWidth) {
			dx = 0;
		} else if (rect.left + dx > 0) {
			dx = -rect.left;
		} else if (rect.right + dx < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = 0;
		} else if (rect.top + dy > 0) {
			dy = -rect.top;
		} else if (rect.bottom + dy < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		panBy(dx, dy);
	}

	void scrollBy(float distanceX, float distanceY, double durationMs) {
		handler.post(new ScrollRunnable(this, durationMs, System.currentTimeMillis(), distanceX,
				distanceY));
	}

	void zoomTo(float scale, float centerX, float centerY) {
		// Caps at maxZoom but has no floor; callers keep the lower limit themselves.
		if (scale > maxZoom)
			scale = maxZoom;
		// The factor is relative: going from scale 2 to 3 scales the matrix by 1.5 around the
		// given point.
		float deltaScale = scale / getScale();
		matrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		if (scale > maxZoom)
			scale = maxZoom;
		float oldScale = getScale();
		// The point to zoom around is moved so that the zoomed image ends up centered.
		Matrix m = new Matrix(matrix);
		m.postScale(scale / oldScale, scale / oldScale, centerX, centerY);
		RectF rect = getCenter(m, true, true);
		// The centring offsets from getCenter are scaled and added to the touch point;
		// ZoomRunnable receives the scale change, the starting scale and this point.
		float destX = centerX + rect.left * scale;
		float destY = centerY + rect.top * scale;
		handler.post(new ZoomRunnable(this, durationMs, System.currentTimeMillis(),
				scale - oldScale, oldScale, destX, destY));
	}
}
