package com.raltenia.xaasas.wallpaper.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public final class VerifyUtils {

    /** Mainland China mobile numbers: 11 digits, 1 then 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private VerifyUtils() {
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
