/*
 * Receiver for ImageLoadCallback results in ImageViewActivity: msg.what selects success or
 * failure, and msg.arg1 is the page position. Both outcomes clear that page's loading state. On
 * success, a non-null object is cast to Bitmap, shown on the page's view, and stored in the
 * activity's static file and memory caches under the page's URL.
 */
package com.mirizo.winbei.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirizo.winbei.imageviewzoom.ImageViewTouch;

import java.lang.ref.WeakReference;

/**
 * 用于处理图片异步加载时，出现的加载成功，及加载失败的情况，在对应的处理逻辑中调用相关的方法，对ImageView的图片填充，及刷新异线程对UI的操作
 */
public class ImageViewHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep a finished activity alive; once the activity is
     * collected, messages are dropped.
     */
    WeakReference<ImageViewActivity> activityRef;

    ImageViewHandler(ImageViewActivity act) {
        activityRef = new WeakReference<ImageViewActivity>(act);
    }

    @Override
    public void handleMessage(Message msg) {
        ImageViewActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
        case 0: // 加载成功
            activity.setLoading(msg.arg1, false);
            if (msg.obj != null) {
                Bitmap bmp = (Bitmap) msg.obj;
                String url = activity.imageUrls.get(msg.arg1);
                ImageViewTouch view = activity.getImageView(msg.arg1);
                // getImageView can return null; the bitmap is still written to both caches.
                if (view != null) {
                    view.setImageBitmap(bmp, null, -1.0F, 8.0F);
                    view.invalidate();
                }
                ImageViewActivity.fileCache.save(bmp, url);
                ImageViewActivity.memoryCache.putBitmap(url, bmp);
            }
            break;
        case 1: // 加载失败
            activity.setLoading(msg.arg1, false);
            Toast.makeText(activity, "图片加载失败，请稍候再试!", Toast.LENGTH_SHORT)
                    .show();
            break;
        default:
            break;
        }
    }
}
