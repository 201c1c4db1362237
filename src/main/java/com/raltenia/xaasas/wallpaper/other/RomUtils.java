package com.raltenia.xaasas.wallpaper.other;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The phone's maker as sent with the login ("brand"): Build.MANUFACTURER, else Build.BRAND, in lower
 * case ("unknown" when both are empty).
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static RomInfo getRomInfo() {
        String name = Build.MANUFACTURER;
        if (TextUtils.isEmpty(name) || Build.UNKNOWN.equals(name)) {
            name = Build.BRAND;
        }
        if (TextUtils.isEmpty(name)) {
            name = Build.UNKNOWN;
        }
        return new RomInfo(name.trim().toLowerCase(Locale.ROOT));
    }

    public static final class RomInfo {

        private final String name;

        RomInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
