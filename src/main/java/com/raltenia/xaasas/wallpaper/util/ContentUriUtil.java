/*
 * Turns a Uri into a file path by its form: a file Uri or one with no scheme gives its own path, a
 * document Uri from the system picker is decoded by its provider authority, and any other content
 * Uri is looked up in the provider's DATA column. getFileAbsolutePath is the entry point,
 * getDocumentPath decodes document ids, and getDataColumn runs the one-column query that both of
 * them end in. A lookup that finds nothing gives null.
 */
package com.raltenia.xaasas.wallpaper.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a Uri (file://, content:// of the media store, or a document Uri from the system picker)
 * to a file path on the device.
 */
public final class ContentUriUtil {

    private ContentUriUtil() {
    }

    /** The file path behind the Uri, or null when it has none that can be found. */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // For this authority no query is run; the last path segment is returned as the path.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Ids here read "volume:relative/path"; the limit of 2 keeps later colons in the
            // relative part, so "primary:DCIM/a:b.jpg" gives the external storage directory plus
            // "/DCIM/a:b.jpg". Only the primary volume is mapped; others give null.
            String[] split = docId.split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // An id such as "raw:/storage/emulated/0/Download/x.png" carries the path after its
            // 4-character prefix. Any other id must be a numeric row id appended to the public
            // downloads Uri; a non-numeric one gives null.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids read "type:rowId", e.g. "image:42": the type picks the collection and the
            // row id is matched against _ID as a selection argument. Any other type gives null.
            String[] split = docId.split(":", 2);
            if (split.length != 2) {
                return null;
            }
            Uri contentUri;
            switch (split[0]) {
                case "image":
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "video":
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "audio":
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    break;
                default:
                    return null;
            }
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // Asks for the DATA column alone and reads only the first row; try-with-resources closes
        // the cursor on every return.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // No such row or column, or no permission to read it: the path is unknown.
        }
        return null;
    }
}
