package com.raltenia.xaasas.wallpaper.other;

import com.raltenia.xaasas.wallpaper.BuildConfig;

/**
 * Build facts the code asks for at run time.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The application id; also the prefix of the FileProvider authority ("&lt;id&gt;.provider"). */
    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }
}
