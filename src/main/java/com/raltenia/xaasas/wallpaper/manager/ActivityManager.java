package com.raltenia.xaasas.wallpaper.manager;

import android.app.Application;

/**
 * Holds the Application for code that has no Context at hand (e.g. the network checks).
 * getApplication() is null until init has run.
 */
public final class ActivityManager {

    private static volatile ActivityManager sInstance;

    private Application mApplication;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }
}
