/*
 * Lets pages reach their host screen's shared gesture detector.
 */
package com.mirizo.winbei.callback;

import android.view.GestureDetector;

/**
 * A screen whose gesture detector its pages feed with their touches.
 */
public interface GestureProvider {
	GestureDetector getGestureDetector();
}
