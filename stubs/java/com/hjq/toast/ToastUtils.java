// Stand-in (no registry serves this library): the Toast library's ToastUtils, written from the app's callers.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts from any thread (shown on the main thread); nothing is shown before {@link #init}. */
public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(int id) {
        if (sApplication != null) {
            show(sApplication.getString(id));
        }
    }

    public static void show(CharSequence text) {
        Application application = sApplication;
        if (application == null || text == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
