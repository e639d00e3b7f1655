/*
 * A plain disk cache with no expiry or size limit: save writes a JPEG and getBitmap decodes it
 * again, and both find the file by the same name rule.
 */
package com.mirizo.winbei.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept as files in the app's cache directory, one per url, named by the url's last part.
 */
public class FileCacheManager {
    private final File dir;

    public FileCacheManager(Context context) {
        dir = new File(StorageUtils.getCacheDirPath(context), "images");
    }

    /** The cached image of the url, or null. */
    public Bitmap getBitmap(String url) {
        // The name is the text after the last '/', e.g. ".../a/b.png" gives "b.png", so urls
        // ending in the same name share one file.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** Stores the image of the url. */
    public void save(Bitmap bitmap, String url) {
        // Created on each save because the directory may not exist yet; getBitmap simply reports a
        // miss in that case.
        dir.mkdirs();
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
