// Stand-in (no registry serves this library): EasyHttp's OnHttpListener, written from the app's callers.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Result of one request, always called on the main thread: onStart, then onSucceed or onFail, then
 * onEnd. Nothing is called once the request's LifecycleOwner is destroyed.
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {
    }
}
