package com.raltenia.xaasas.wallpaper.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Uri to path helpers and the media scan that makes saved files show up in the gallery.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /** The file path behind the Uri, or null when it cannot be found. */
    public static String getPath(Context context, Uri uri) {
        return ContentUriUtil.getFileAbsolutePath(context, uri);
    }

    /** The file path behind the Uri, or "" when it cannot be found (never null). */
    public static String getRealPathFromURI(Uri uri, Context context) {
        String path = ContentUriUtil.getFileAbsolutePath(context, uri);
        return path == null ? "" : path;
    }

    /** Asks the media scanner to index the file so gallery apps list it. */
    public static void updatePhotoMedia(File file, Context context) {
        if (file == null || context == null || file.getPath().isEmpty()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        MediaScannerConnection.scanFile(appContext != null ? appContext : context,
                new String[]{file.getAbsolutePath()}, null, null);
    }
}
