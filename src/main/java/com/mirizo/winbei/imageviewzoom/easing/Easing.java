/*
 * Contract for easing curves that map elapsed time within a duration to an animated value.
 */
package com.mirizo.winbei.imageviewzoom.easing;

/**
 * 动画缓动函数
 */

public interface Easing {

	public double easeOut(double time, double start, double end,
			double duration);

	public double easeInOut(double time, double start, double end,
			double duration);
}
