/*
 * Manages JPEG files in an upload-image folder under the app's cache directory. getImageFile
 * resolves a name to that folder, creating the folder if needed; saveBitmap writes a bitmap there.
 * currentTimestamp gives a second-resolution string usable as a file name, and deleteRecursively
 * removes a file or a whole tree.
 */
package com.mirizo.winbei.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtils {
    public static File getImageFile(Context context, String fileName) {
        String cacheDir = ImageFileUtils.getUploadCacheDir(context);
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            // mkdir makes only this last folder, not any missing parent folders.
            dir.mkdir();
        }
        return new File(dir.getPath() + File.separator + fileName + ".jpg");
    }

    public static File saveBitmap(Context context, String fileName, Bitmap bm) {
        File f = ImageFileUtils.getImageFile(context, fileName);
        try {
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            // On an I/O failure the caller gets null rather than a file that may be partly
            // written.
            f = null;
            e.printStackTrace();
        }
        return f;
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return sdf.format(date);
    }

    public static String getUploadCacheDir(Context context) {
        String cacheDirPath = StorageUtils.getCacheDirPath(context);
        return cacheDirPath + File.separator + StorageUtils.UPLOAD_IMAGES_CACHE_DIR;
    }
    public static void deleteRecursively(File dir) {
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    ImageFileUtils.deleteRecursively(file);
                }
                // Children are removed first because a directory can only be deleted once it is
                // empty.
                dir.delete();
            }
        }
    }
}
