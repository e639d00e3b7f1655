/*
 * In these cubic curves start is the initial value and end is the total change. Both methods
 * return start at time 0 and start + end at duration.
 */
package com.mirizo.winbei.imageviewzoom.easing;

/**
 * easing: cubic
 */

public class CubicEasing implements Easing {

	@Override
	public double easeOut(double time, double start, double end,
			double duration) {
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}

	@Override
	public double easeInOut(double time, double start, double end,
			double duration) {
		if ((time /= duration / 2) < 1)
			return end / 2 * time * time * time + start;
		return end / 2 * ((time -= 2) * time * time + 2) + start;
	}
}
