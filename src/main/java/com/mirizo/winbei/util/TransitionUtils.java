/*
 * Wraps Activity.overridePendingTransition with the app's slide animation pairs and offers a
 * helper to blank out and hide an ImageView.
 */
package com.mirizo.winbei.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.mirizo.winbei.R;

/**
 * 此类为页面之间的转场动画工具类
 *
 */
public class TransitionUtils {

	/**
	 * 从左边进入与右边退出
	 *
	 * @param activity
	 */
	public static void slideInFromLeft(Activity activity) {
		// Must be called right after startActivity or finish for this pair to apply to that
		// transition.
		activity.overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_from_right);
	}

	/**
	 * 从右边进入与左边退出
	 *
	 * @param activity
	 */
	public static void slideInFromRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}

	/**
	 * 如果图像不为null，清除其图像与动画并隐藏
	 * @param imageView
	 */
	public static void hideImageView(ImageView imageView) {
		if (imageView != null) {
			// Resource id 0 clears the current drawable.
			imageView.setImageResource(0);
			imageView.clearAnimation();
			imageView.setVisibility(View.GONE);
		}
	}

}
