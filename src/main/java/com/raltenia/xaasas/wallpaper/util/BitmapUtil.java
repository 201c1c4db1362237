package com.raltenia.xaasas.wallpaper.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public final class BitmapUtil {

    /** Longest side of a share thumbnail; WeChat rejects thumbnails over 32 KB. */
    private static final int THUMB_SIZE = 150;

    private BitmapUtil() {
    }

    /**
     * A scaled-down copy whose longest side is at most 150 px, keeping the aspect ratio; the source
     * is left as it is. Null gives null.
     */
    public static Bitmap getImageThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(1, Math.max(width, height)));
        int thumbWidth = Math.max(1, Math.round(width * scale));
        int thumbHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
    }
}
