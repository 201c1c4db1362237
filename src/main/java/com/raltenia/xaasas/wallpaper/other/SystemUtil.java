package com.raltenia.xaasas.wallpaper.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts sent to the server: a stable device id ("deviceNumber") and the phone model.
 */
public final class SystemUtil {

    private static final String PREFS = "system_util";
    private static final String KEY_DEVICE_ID = "device_id";

    private SystemUtil() {
    }

    /**
     * Settings.Secure.ANDROID_ID, or, when the system has none, a random UUID created once and kept
     * in the app's preferences.
     */
    public static String getOnlyOneId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = preferences.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
