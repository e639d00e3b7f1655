/*
 * Lets each sub-page of the circle page take a changed circle and hear when it is shown or hidden.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.object.CircleObject;

/**
 * 圈子页的子页: 收到圈子变化, 以及显示/隐藏
 */
public interface CircleUpdateListener {

    void updateCircle(CircleObject circle);

    void onHiddenChanged(boolean hidden);
}
