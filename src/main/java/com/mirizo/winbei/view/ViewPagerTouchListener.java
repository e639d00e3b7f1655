/*
 * Touch listener for a pager page's ImageViewTouch. It disables ViewPager paging while the image
 * reports a scaled state and re-enables it otherwise. Returning false leaves the event unconsumed,
 * so the image view still handles it.
 */
package com.mirizo.winbei.view;

import android.view.MotionEvent;
import android.view.View;

import com.mirizo.winbei.imageviewzoom.ImageViewTouch;

class ViewPagerTouchListener implements View.OnTouchListener {
    final ImageViewActivity.viewPagerAdapter adapter;

    ViewPagerTouchListener(ImageViewActivity.viewPagerAdapter adapter1) {
    adapter=adapter1;
}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageViewTouch imgTouch = (ImageViewTouch) view;
        if (imgTouch.getScaleStatus()) {
            adapter.activity.viewPager.setPagingEnabled(false);
        } else {
            adapter.activity.viewPager.setPagingEnabled(true);
        }
        return false;
    }
}
