/*
 * Every picture flow here ends in the calling activity's onActivityResult, which tells the three
 * request codes apart. The gallery returns a uri in the intent, the camera writes the file itself,
 * and the crop returns the bitmap. decodeFile then bounds the picture's size in pixels and
 * compressBitmap bounds it in bytes.
 */
package com.mirizo.winbei.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picking, cropping and shrinking the pictures the user sends. The picker answers with request
 * code 1001 (gallery) or 1002 (camera, into tempImage.jpg), the crop with 1003.
 */
public class BitmapUtil {

    /** Asks whether to pick a picture from the gallery or take one with the camera. */
    public static void showPhotoPicker(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("上传图片")
                .setItems(new String[] { "选择本地图片", "拍照" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the gallery; any other item is the camera, which starts only
                        // when external storage is mounted, and otherwise the tap does nothing.
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 1001);
                        } else if (StorageUtils.isExternalStorageMounted()) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes to this fixed file, so each shot replaces the
                            // previous one at the same path.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                                    new File(Environment.getExternalStorageDirectory(), "tempImage.jpg")));
                            activity.startActivityForResult(intent, 1002);
                        }
                    }
                }).show();
    }

    /** Starts the system crop: square, 320x320, the result inline in the "data" extra. */
    public static void cropImage(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * Decodes the file, sampled down by powers of two until neither side exceeds maxSide; null
     * when it can't be decoded.
     */
    public static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds and allocates no pixels; for a file that can't be
        // decoded they stay at zero or below, the loop is skipped and the second decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // E.g. 4000x3000 with maxSide 1000: sample goes 1, 2, 4, and stops because 4000/4 = 1000
        // no longer exceeds the limit.
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Re-encodes the bitmap as JPEG, lowering the quality until it fits in maxKb kilobytes. */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The limit is maxKb * 1024 bytes; quality steps 100, 90 and so on down to 10 and stops
        // there even if the JPEG is still larger.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset empties the buffer so each size check measures only the latest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Avatar paths the server gives relative to its image host are made absolute. */
    public static String formatImageUrl(String url) {
        // Only a leading '/' marks a server-relative path; full URLs and null are returned
        // unchanged.
        if (url != null && url.startsWith("/")) {
            return "http://api.service.example:2100" + url;
        }
        return url;
    }
}
