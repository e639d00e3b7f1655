// Stand-in for the Baidu mobile statistics (mobstat) SDK; not the real library. Records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
