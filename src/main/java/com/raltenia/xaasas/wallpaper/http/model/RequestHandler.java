/*
 * Checks each reply in a fixed order. A raw Response passes straight through. Otherwise the body
 * is read once as text; String callers get that text, and other types get it parsed with fastjson.
 * Then come the envelope code, the HTTP status and a null check. The envelope code comes before
 * the HTTP status, so a server message wins over the generic status message. requestFail handles
 * transport errors separately and rewrites IOExceptions after a connectivity check.
 */
package com.raltenia.xaasas.wallpaper.http.model;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns every server reply into the listener's result type with fastjson. A reply whose code is not
 * 200 becomes a failure with the server's message (also when the HTTP status is an error); other HTTP
 * errors, empty or unreadable bodies fail with a Chinese hint, and so do network errors instead of the
 * raw IOException text.
 */
public final class RequestHandler implements IRequestHandler {

    /**
     * Envelope code for success; it is compared only when the parsed result is an HttpData.
     */
    private static final int CODE_SUCCESS = 200;

    /**
     * Used only for the connectivity lookup; when it is null, the network counts as connected.
     */
    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    /**
     * The callers that asked for Response are answered before the body is touched, because
     * OkHttp's string() reads the body once and closes it.
     */
    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        if (Response.class.equals(type)) {
            return response;
        }
        ResponseBody body = response.body();
        // A missing body is treated as empty text.
        String text = body == null ? "" : body.string();
        // The message depends on the status: a 200 with an empty body gets the no-data message,
        // and a 500 gets the httpError text ending in （500）.
        if (TextUtils.isEmpty(text)) {
            throw new Exception(response.isSuccessful() ? "服务器没有返回数据" : httpError(response));
        }
        // A String result has no envelope to inspect, so only the HTTP status decides failure.
        if (String.class.equals(type)) {
            if (!response.isSuccessful()) {
                throw new Exception(httpError(response));
            }
            return text;
        }
        Object result;
        try {
            // fastjson throws unchecked exceptions on bad JSON; these are wrapped and kept as the
            // cause.
            result = JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            throw new Exception(response.isSuccessful() ? "数据解析异常" : httpError(response), e);
        }
        // Example: {"code":401,"message":""} fails with the fallback message ending in （401）, and
        // a non-empty message is used as it is.
        if (result instanceof HttpData) {
            HttpData<?> data = (HttpData<?>) result;
            if (data.getCode() != CODE_SUCCESS) {
                String message = data.getMessage();
                throw new Exception(TextUtils.isEmpty(message) ? "请求失败（" + data.getCode() + "）" : message);
            }
        }
        // Checked after the envelope, so a 500 reply carrying code 200 still fails here with the
        // status message.
        if (!response.isSuccessful()) {
            throw new Exception(httpError(response));
        }
        // Covers a body such as "null", which parses without error to null.
        if (result == null) {
            throw new Exception("服务器没有返回数据");
        }
        return result;
    }

    /**
     * Puts the HTTP status code into a fixed message, e.g. 404 gives text ending in （404）.
     */
    private static String httpError(Response response) {
        return "服务器请求失败（" + response.code() + "）";
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        // Only IOExceptions are replaced, and the original is kept as the cause; any other
        // exception is returned unchanged.
        if (e instanceof IOException) {
            if (!isNetworkConnected()) {
                return new Exception("当前没有网络连接，请检查网络设置", e);
            }
            return new Exception("网络请求失败，请检查网络", e);
        }
        return e;
    }

    /**
     * Returns true whenever it cannot tell, so the generic network message is the default. A
     * missing active network gives false.
     */
    private boolean isNetworkConnected() {
        if (mApplication == null) {
            return true;
        }
        ConnectivityManager manager = ContextCompat.getSystemService(mApplication, ConnectivityManager.class);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
