package com.mirizo.winbei.view;

import android.support.v4.view.ViewPager;

/**
 * 评论页切换: 移动页签下划线
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final CircleCommentsActivity activity;

    PageChangeListener(CircleCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.moveCursor(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
