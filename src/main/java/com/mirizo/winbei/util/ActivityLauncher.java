/*
 * Starts an activity by class with an explicit intent and no extras, from the caller's context.
 */
package com.mirizo.winbei.util;

import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static void start(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }
}
