// Stand-in (no registry serves this library): PhotoMovie's MLog, written from the app's callers.
package com.hw.photomovie.util;

import android.util.Log;

/** Info log lines (android.util.Log). */
public final class MLog {

    private MLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
