/*
 * Load callback for one page of ImageViewActivity. It posts to the activity's handler what 0 with
 * the result, or what 1 with the exception, with the page position in arg1.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.network.RequestCallback;

class ImageLoadCallback implements RequestCallback {
    final ImageViewActivity activity;

    ImageLoadCallback(ImageViewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    private final int position;

    @Override
    public void onFailure(Exception e) {
        // 通知图片加载失败
        e.printStackTrace();
        activity.handler.obtainMessage(1,
                position, 0, e).sendToTarget();
    }

    @Override
    public void onSuccess(Object obj) {
        // 通知加载图片成功
        activity.handler.obtainMessage(0,
                position, 0, obj).sendToTarget();
    }
}
