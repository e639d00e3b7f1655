/*
 * Shows a toast in one call, passing the text and duration through as given.
 */
package com.mirizo.winbei.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
