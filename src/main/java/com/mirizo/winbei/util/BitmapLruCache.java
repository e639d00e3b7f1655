/*
 * First-level bitmap cache for ImageMemoryCache that weighs entries by their pixel bytes and hands
 * each bitmap it drops, whether evicted or replaced, to the shared soft-reference map so it can
 * still be found there.
 */
package com.mirizo.winbei.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache {

    final ImageMemoryCache cache;

    BitmapLruCache(ImageMemoryCache imagememorycache, int maxSize)
    {
        super(maxSize);
        cache = imagememorycache;
    }

    protected int bitmapSize(String key, Bitmap bitmap)
    {
        // Weight is bytes per row times rows, e.g. a 100-pixel-high bitmap with 400-byte rows
        // counts 40,000 against maxSize; a null bitmap weighs nothing.
        return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
    }

    // 被移出的图片转入软引用缓存
    protected void moveToSoftCache(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
    {
        // A put that replaces an existing key also arrives here, so the older bitmap moves to the
        // soft map too.
        if (oldValue != null)
            ImageMemoryCache.softCache.put(key, new SoftReference<Bitmap>(oldValue));
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
    {
        moveToSoftCache(evicted, (String)key, (Bitmap)oldValue, (Bitmap)newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value)
    {
        return bitmapSize((String)key, (Bitmap)value);
    }
}
