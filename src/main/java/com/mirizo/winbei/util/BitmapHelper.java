/*
 * Static helpers that decode, scale and look up bitmaps and build a three-column thumbnail grid.
 * loadBitmapFromUri decodes an image and shrinks it to width 480 through scaleBitmapWidth.
 * loadCachedBitmap tries the memory cache and then the file cache. addImageGrid uses insertSuffix
 * to derive each thumbnail URL, stores the full URL on the view, and attaches an
 * ImageClickListener holding the whole list.
 */
package com.mirizo.winbei.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

public class BitmapHelper {

    private static int defaultSize = 100;

    /**
     * Decodes with RGB_565, which stores 2 bytes per pixel instead of ARGB_8888's 4, and with the
     * purgeable and input-shareable flags set.
     */
    public static Bitmap loadRawBitmap(Context context,int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, options);
    }

    public static Bitmap loadBitmapFromUri(Context context,Uri uri){
        Bitmap bitmap = null;
        try {
            // If the URI can't be opened, the FileNotFoundException is printed and null is
            // returned. A decode failure also yields null and skips the shrink step.
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            if (bitmap != null) {
                bitmap = shrinkBitmap(bitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Input that is null, empty or the literal text "null" skips both lookups and returns null.
     * New cache objects are created on every call.
     */
    public static Bitmap loadCachedBitmap(Context context,String fileUrl){
        Bitmap bitmap = null;
        ImageMemoryCache memoryCache = new ImageMemoryCache(context);
        FileCacheManager fileCacheManager = new FileCacheManager(context);
        if (fileUrl != null && !"null".equals(fileUrl) && fileUrl.length() > 0){
            bitmap = memoryCache.getBitmap(fileUrl);
            if (bitmap == null){
                bitmap = fileCacheManager.getBitmap(fileUrl);
            }
        }

        return bitmap;
    }

    public static Bitmap shrinkBitmap(Bitmap bitmap){
        return scaleBitmapWidth(bitmap,480);
    }

    /**
     * Uses one factor for both axes, so the aspect ratio is kept. For example, 960x640 scaled to
     * 480 uses 0.5 and gives 480x320, while a 240-wide image is doubled.
     */
    public static Bitmap scaleBitmapWidth(Bitmap bitmap,int newWidth){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleWidth);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Scales each axis on its own. For example, 80x40 to 40x40 uses factors 0.5 and 1.0, so the
     * shape can distort.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap,int newWidth,int newHeight){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float)newHeight) / height;


        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        return Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
    }

    /**
     * Inserts the suffix before the last '.', so "a/photo.jpg" with "_100" becomes
     * "a/photo_100.jpg". Null or empty input returns null.
     */
    public static String insertSuffix(String url,String suffix){
        String newUrl = null;
        if (url != null && url.length() > 0){
            int nameEnd = url.length();
            int suffixPos = url.lastIndexOf(".");
            newUrl = url.substring(0,suffixPos) + suffix + url.substring(suffixPos, nameEnd);
        }

        return newUrl;
    }


    /**
     * Builds rows of up to three square thumbnails inside layoutGallery. resId only picks between
     * two background drawables: 0 or anything else.
     */
    public static void addImageGrid(Context context,ImageLoader imageLoader,RelativeLayout layoutGallery,List<String> images,int resId){
        int count = images.size();
        int rows = count / 3;
        int last = count % 3;
        int idx = 0;

        // Old children are hidden rather than removed before the new rows are added.
        for (int i = 0,idxCount=layoutGallery.getChildCount(); i < idxCount; i++){
            layoutGallery.getChildAt(i).setVisibility(View.GONE);
        }


        // A partial last row adds one row. For example, 7 images give 2 full rows plus 1, with 1
        // column in the last row.
        if (last > 0){
            rows += 1;
        }

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int columns = 3;
        for (int i = 0; i < rows; i++){
            if (i == rows - 1 && last != 0){
                columns = last;
            }
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Row ids start at 10 so each row after the first can be placed BELOW the previous id.
            // Row 2 (id 12) goes below id 11.
            rowLayout.setId(i + 10);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(rowLayoutParams);

            for (int j = 0; j < columns; j++, idx++){
                String url = images.get(idx);
                final String thumbnail = insertSuffix(url,"_100");
                ImageView imageView = new ImageView(context);

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                // Each thumbnail is a third of the screen width minus 10 pixels. For example, 1080
                // pixels gives 350x350, plus a 5-pixel left margin.
                int width = metrics.widthPixels / 3 - 10;
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(width,width);
                imageViewParams.leftMargin = 5;
                if (resId == 0) {
                    imageView.setBackgroundResource(R.drawable.bg_selector);
                } else {
                    imageView.setBackgroundResource(R.drawable.bg_selector2);
                }
                // The full-size URL goes in the content description, where ImageClickListener
                // reads it. The view itself shows the "_100" thumbnail.
                imageView.setContentDescription(url);
                imageLoader.displayImage(thumbnail, imageView, ((WeiquanApp)context.getApplicationContext()).getDisplayOptions());
                imageView.setOnClickListener(new ImageClickListener(images));
                imageView.setLayoutParams(imageViewParams);
                rowLayout.addView(imageView);
            }
            relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                relativeParams.addRule(RelativeLayout.BELOW, (i + 10 - 1));
            }
            layoutGallery.addView(rowLayout,relativeParams);

        }
    }

}
