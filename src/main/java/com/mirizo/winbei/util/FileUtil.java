/*
 * Paths are built and directories created on demand: getImageDir and saveBitmap make any missing
 * directories, so callers can write straight away. getPathFromUri turns a picker result into a
 * file path, and clearDir empties a directory, leaving the recursive deletion to ImageFileUtils.
 */
package com.mirizo.winbei.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image files the app writes: pictures made for upload in its own image directory, and pictures
 * the user saves under Winbei/Image on external storage.
 */
public class FileUtil {

    /** The directory of the pictures made for upload, created when missing. */
    public static String getImageDir(Context context) {
        // mkdirs runs on every call and does nothing when the directory already exists.
        File dir = new File(ImageFileUtils.getUploadCacheDir(context));
        dir.mkdirs();
        return dir.getPath();
    }

    /** The file of this name in the image directory. */
    public static File getFile(Context context, String name) {
        return new File(getImageDir(context), name);
    }

    /** A new picture name from the current time, e.g. "20140301120000123.jpg". */
    public static String newImageName() {
        // Names have millisecond resolution, so two calls within the same millisecond give the
        // same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
    }

    /** The path under Winbei/Image on external storage for a name such as "/face". */
    public static String getImageFileName(String name) {
        // name is appended as is, so it needs its leading '/': "/face" gives <external
        // storage>/Winbei/Image/face.jpg.
        return Environment.getExternalStorageDirectory().getPath() + "/Winbei/Image" + name + ".jpg";
    }

    /** Writes the bitmap as JPEG; returns the path, or null when writing fails. */
    public static String saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        // Missing parent directories are created first, since FileOutputStream doesn't create
        // them.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saveBitmap(File file, Bitmap bitmap) {
        return saveBitmap(file.getPath(), bitmap);
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /** Deletes everything inside the directory and keeps the directory. */
    public static void clearDir(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null when the path is missing or is not a directory, which leaves
        // nothing to do.
        if (files != null) {
            for (File file : files) {
                ImageFileUtils.deleteRecursively(file);
            }
        }
    }

    /** The file path behind a picked content or file uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri already holds the path; any other uri is looked up in the MediaStore DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the cursor is closed on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
