// Stand-in (no registry serves this library): EasyHttp's HttpCallback, written from the app's callers.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * A listener that hands every call on to another listener (usually the screen, which shows and hides
 * its wait dialog and toasts failures). Subclasses override onSucceed/onFail and call super for the
 * default handling. The type argument given here is the type the response is parsed into.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart(Call call) {
        if (mListener != null) {
            mListener.onStart(call);
        }
    }

    @Override
    public void onSucceed(T result) {
        if (mListener != null) {
            mListener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mListener != null) {
            mListener.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mListener != null) {
            mListener.onEnd(call);
        }
    }
}
