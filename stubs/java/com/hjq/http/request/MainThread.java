// Stand-in (no registry serves this library): helper of the EasyHttp stand-in's requests (main-thread delivery).
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** Runs listener calls on the main thread, and only while the request's owner is not destroyed. */
final class MainThread {

    private MainThread() {
    }

    static void run(LifecycleOwner owner, Runnable runnable) {
        Runnable guarded = () -> {
            if (isAlive(owner)) {
                runnable.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            new Handler(Looper.getMainLooper()).post(guarded);
        }
    }

    private static boolean isAlive(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
