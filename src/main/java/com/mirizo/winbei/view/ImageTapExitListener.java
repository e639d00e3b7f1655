/*
 * Tap callback for zoomable images in ImageViewActivity's pager; a tap closes the viewer through
 * the activity's back handling.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.imageviewzoom.ImageTapListener;

class ImageTapExitListener implements ImageTapListener {
    final ImageViewActivity.viewPagerAdapter adapter;
    ImageTapExitListener(ImageViewActivity.viewPagerAdapter adapter1) {
     adapter=adapter1;
 }
    @Override
    public void onTapExit() {
        adapter.activity.onBackPressed();
    }
}
