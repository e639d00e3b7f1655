/*
 * Each tab gets its own instance with a fixed page index. A click moves CircleCommentsActivity's
 * viewPager to that index, with no bounds check here.
 */
package com.mirizo.winbei.view;

import android.view.View;

/**
 * 评论页签: 切换到对应页
 */
class TabClickListener implements View.OnClickListener {

    private final CircleCommentsActivity activity;
    private final int index;

    TabClickListener(CircleCommentsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(index);
    }
}
