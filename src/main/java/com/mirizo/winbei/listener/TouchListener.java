/*
 * Touch and key hooks that each return a boolean. onTouchMove also receives a distance value.
 */
package com.mirizo.winbei.listener;

import android.view.MotionEvent;

public interface TouchListener {
    public boolean onTouchDown(MotionEvent ev);

    public boolean onTouchMove(MotionEvent ev, int distance);

    public boolean onTouchUp(MotionEvent ev);

    public boolean onKeyPressed(int keyCode);
}
