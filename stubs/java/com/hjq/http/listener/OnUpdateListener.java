// Stand-in (no registry serves this library): EasyHttp's OnUpdateListener, written from the app's callers.
package com.hjq.http.listener;

/** A request listener that also hears the upload progress (0-100) of a multipart request. */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    void onProgress(int progress);
}
