/*
 * Enumerates ten filter choices, from NONE through the five numbered LUT entries.
 */
package com.raltenia.xaasas.wallpaper.help;

public enum FilterType {
    NONE,
    CAMEO,
    GRAY,
    KUWAHARA,
    SNOW,
    LUT1,
    LUT2,
    LUT3,
    LUT4,
    LUT5
}
