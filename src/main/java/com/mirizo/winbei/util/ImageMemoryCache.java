/*
 * Two-level in-memory bitmap cache: a size-bounded LRU holding up to a quarter of the app's memory
 * class, backed by an access-ordered map of soft references that receives what the LRU drops and
 * keeps at most 15 entries. getBitmap checks the LRU first, then the soft map, moving any bitmap
 * still alive back into the LRU. Both caches are static, so each new instance replaces them for
 * every user of the class.
 */
package com.mirizo.winbei.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache
{

    private static LruCache<String, Bitmap> lruCache;
    static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

    public ImageMemoryCache(Context context)
    {
        int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * (1024 * 1024);
        // For example a 64 MB memory class gives 67,108,864 bytes, so the LRU may hold 16,777,216
        // bytes of pixels.
        int memoryCache = maxMemory / 4;

        lruCache = new BitmapLruCache(this, memoryCache);

        softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(15, 0.75f, true)
        {
            private static final long serialVersionUID = 6040103833179403725L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest)
            {
                // Access order, the true flag above, plus this check drops the least recently used
                // soft entry as soon as a 16th is added.
                return size() > 15;
            }
        };
    }

    public Bitmap getBitmap(String key)
    {
        synchronized (lruCache)
        {
            Bitmap bitmap = lruCache.get(key);
            if (bitmap != null)
            {
                lruCache.remove(key);
                lruCache.put(key, bitmap);
                return bitmap;
            }
        }

        synchronized (softCache)
        {
            SoftReference<Bitmap> bitmapReference = softCache.get(key);
            Bitmap bitmap = null;
            if (bitmapReference != null)
            {
                bitmap = bitmapReference.get();
                if (bitmap != null)
                {
                    lruCache.put(key, bitmap);
                    softCache.remove(key);
                    return bitmap;
                } else
                    softCache.remove(key);
            }
            return null;
        }
    }

    public void putBitmap(String key, Bitmap bitmap)
    {
        if (bitmap != null)
            synchronized (lruCache)
            {
                lruCache.put(key, bitmap);
            }
    }

}
