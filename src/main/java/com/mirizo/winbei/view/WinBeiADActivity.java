/*
 * Shows a splash screen and then moves on. The logo scales from 0 to 1.3 times its size over 500
 * ms and stays enlarged. The slogan fades in over 2.5 s. A ScaleAnimationListener is attached with
 * state 1. After 2 s a SplashTimerTask runs on a daemon Timer thread. startActivityAndFinish opens
 * the next screen and closes this one, so back can't return here.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.NetworkUtil;

import java.util.Timer;

public class WinBeiADActivity extends Activity {
	ImageView logoImage;

	private ImageView sloganImage;

	private int[] screenSize;

	private AlphaAnimation createFadeIn() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(2500);
		return alphaAnimation;
	}

	final ScaleAnimation createScaleAnimation(float fromScale, float toScale, long duration, boolean isFillAfter,
			int changeState) {
		ScaleAnimation sa = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		sa.setDuration(duration);
		// isFillAfter=true，使这个动画播放完毕后停留在该位置
		sa.setFillAfter(isFillAfter);
		sa.setAnimationListener(new ScaleAnimationListener(this, changeState));
		return sa;
	}

	final void startActivityAndFinish(Class<?> startClass) {
		Intent intent = new Intent(this, startClass);
		startActivity(intent);
		finish();
	}

	private void scheduleJump() {
		// A daemon Timer thread won't keep the process alive, and the task fires 2000 ms after
		// onCreate.
		new Timer(true).schedule(new SplashTimerTask(this), 2000);
	}

	@Override
	public void onBackPressed() {
		// 启动页期间屏蔽返回键
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_view);
		logoImage = (ImageView) findViewById(R.id.logo_image);
		sloganImage = (ImageView) findViewById(R.id.slogan_image);
		sloganImage.setAnimation(createFadeIn());
		screenSize = NetworkUtil.getScreenSize(this);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
		// The logo sits a quarter of the way down: a second screen size value of 1920 gives a top
		// margin of 480, with 60 on each side.
		lp.setMargins(60, (screenSize[1] / 4) * 1, 60, 0);
		logoImage.setLayoutParams(lp);
		logoImage.startAnimation(createScaleAnimation(0F, 1.3F, 500, true, 1));
		scheduleJump();
	}
}
