package com.raltenia.xaasas.wallpaper.other;

import android.app.Application;
import android.os.Environment;

import com.raltenia.xaasas.wallpaper.manager.ActivityManager;

import java.io.File;

/**
 * File helpers. YCHAT_DIR is the app's working folder for generated media: a child of the app's own
 * external Movies folder (writable without storage permissions), of its internal files folder when
 * there is no external storage, or of the public Movies folder when the Application is not known yet
 * (the JVM temp folder as a last resort). Its parent always exists, so a plain mkdir() creates it.
 */
public final class FileUtil {

    public static final String YCHAT_DIR = getBaseDir() + File.separator + "YChat";

    private FileUtil() {
    }

    private static String getBaseDir() {
        File base = null;
        try {
            Application application = ActivityManager.getInstance().getApplication();
            if (application != null) {
                base = application.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                if (base == null) {
                    base = application.getFilesDir();
                }
            }
            if (base == null) {
                base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            }
        } catch (RuntimeException | LinkageError e) {
            // No Android storage at hand: the JVM's temp folder still exists.
            base = null;
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        base.mkdirs();
        return base.getAbsolutePath();
    }

    /** The last path segment, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg"; null gives "". */
    public static String getFileNameWithSuffix(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }
}
