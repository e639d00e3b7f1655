/*
 * Pair of callbacks that mark the start and the end of a pull gesture.
 */
package com.mirizo.winbei.listener;

public interface PullListener {
    public void onPullStart();
    public void onPullEnd();
}
