// Stand-in (no registry serves this library): EasyHttp's IRequestHandler, written from the app's callers.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns a server response into the listener's result type, and a failure into the exception the
 * listener receives. Both run on OkHttp's worker thread.
 */
public interface IRequestHandler {

    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
