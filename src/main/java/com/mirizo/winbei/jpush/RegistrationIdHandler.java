/*
 * Stores the push registration id under the "jpush_registration_id" preference, replacing any id
 * stored before.
 */
package com.mirizo.winbei.jpush;

import android.content.Context;

import com.mirizo.winbei.util.PreferenceUtil;

/**
 * 保存极光推送的注册ID
 */
public class RegistrationIdHandler {

    public static void onRegistrationId(Context context, String regId) {
        PreferenceUtil.putString(context, "jpush_registration_id", regId);
    }
}
