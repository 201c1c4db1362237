package com.raltenia.xaasas.wallpaper.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The few values the app keeps: the signed-in user id ("0" = not signed in) and, under the historic
 * name "sex", the URL of the video that the live wallpaper plays.
 */
public final class SharedPreferenceHelper {

    private static final String FILE_NAME = "wallpaper_prefs";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SEX = "sex";

    private SharedPreferenceHelper() {
    }

    private static SharedPreferences getPreferences(Context context) {
        Context appContext = context.getApplicationContext();
        return (appContext != null ? appContext : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getUerID(Context context) {
        return getPreferences(context).getString(KEY_USER_ID, "0");
    }

    public static void saveUserID(Context context, String userId) {
        getPreferences(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getVideoWallpaperUrl(Context context) {
        return getPreferences(context).getString(KEY_SEX, "");
    }

    public static void saveVideoWallpaperUrl(Context context, String url) {
        getPreferences(context).edit().putString(KEY_SEX, url).apply();
    }
}
