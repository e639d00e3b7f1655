/*
 * Chains the splash logo's two scale steps. When the listener given state 1 sees its animation
 * end, it starts a new animation built by createScaleAnimation from 1.3 to 1 and tagged with state
 * 2. The state-2 listener does nothing when its animation ends, so the chain stops after two
 * steps.
 */
package com.mirizo.winbei.view;

import android.view.animation.Animation;

/**
 * The splash logo's scaling: once it has grown to 130% (state 1) it settles back to its size
 * (state 2).
 */
class ScaleAnimationListener implements Animation.AnimationListener {
    final WinBeiADActivity activity;
    private final int changeState;

    ScaleAnimationListener(WinBeiADActivity activity, int changeState) {
        this.activity = activity;
        this.changeState = changeState;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (changeState == 1) {
            activity.logoImage.startAnimation(activity.createScaleAnimation(1.3F, 1F, 300, true, 2));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
