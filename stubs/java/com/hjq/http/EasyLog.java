// Stand-in (no registry serves this library): EasyHttp's EasyLog, written from the app's callers.
package com.hjq.http;

import android.util.Log;

/** Debug log lines of the app's request code (android.util.Log, debug level). */
public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {
    }

    public static void print(String msg) {
        print(TAG, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
