// Stand-in (no registry serves this library): EasyHttp's OnDownloadListener, written from the app's callers.
package com.hjq.http.listener;

import java.io.File;

/**
 * Download events, on the main thread: onStart, onProgress (0-100, when the length is known),
 * then onComplete or onError, then onEnd.
 */
public interface OnDownloadListener {

    void onStart(File file);

    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
