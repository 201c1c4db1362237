// Stand-in (no registry serves this library): EasyHttp's PostRequest, a small client over OkHttp written from the app's callers.
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A POST to EasyConfig's server + the api's path. With {@link #body} that body is sent; without
 * it the api object's own non-static fields are sent as multipart/form-data (a File as a file part
 * named after its field, anything else as a text field), with upload progress for an
 * {@link OnUpdateListener}. The response goes through EasyConfig's handler into the type argument
 * of the listener's class, and the listener hears the result on the main thread.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PostRequest {

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;
    private RequestBody mBody;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    public void request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Type type = resultType(listener.getClass());
        RequestBody body = mBody != null ? mBody : formBody(listener);

        Request.Builder builder = new Request.Builder()
                .url(config.getServer() + mApi.getApi())
                .post(body);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Call call = config.getClient().newCall(builder.build());

        MainThread.run(mOwner, () -> listener.onStart(call));
        // The call is never cancelled when the owner is destroyed; MainThread only drops the
        // callbacks then, whereas EasyHttp cancels the request along with the owner's lifecycle.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(call, listener, handler, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Object result;
                try {
                    result = handler != null ? handler.requestSucceed(mOwner, mApi, response, type)
                            : response.body().string();
                } catch (Exception e) {
                    response.close();
                    fail(call, listener, handler, e);
                    return;
                }
                if (result != response) {
                    response.close();
                }
                MainThread.run(mOwner, () -> {
                    listener.onSucceed(result);
                    listener.onEnd(call);
                });
            }
        });
    }

    private void fail(Call call, OnHttpListener listener, IRequestHandler handler, Exception e) {
        Exception error = handler != null ? handler.requestFail(mOwner, mApi, e) : e;
        MainThread.run(mOwner, () -> {
            listener.onFail(error);
            listener.onEnd(call);
        });
    }

    /** The multipart form of the api object's fields, reporting upload progress if the listener wants it. */
    private RequestBody formBody(OnHttpListener listener) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasPart = false;
        // Every non-static, non-transient field declared on the api class is sent under its own
        // name, and no field can be skipped or renamed, unlike EasyHttp, which honours its
        // @HttpIgnore and @HttpRename annotations on api fields.
        for (Field field : mApi.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            Object value;
            try {
                field.setAccessible(true);
                value = field.get(mApi);
            } catch (ReflectiveOperationException | RuntimeException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            if (value instanceof File) {
                File file = (File) value;
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                MediaType type = MediaType.parse(mime != null ? mime : "application/octet-stream");
                form.addFormDataPart(field.getName(), file.getName(), RequestBody.create(file, type));
            } else {
                form.addFormDataPart(field.getName(), String.valueOf(value));
            }
            hasPart = true;
        }
        RequestBody body = hasPart ? form.build() : RequestBody.create(new byte[0], null);
        if (listener instanceof OnUpdateListener) {
            return new ProgressBody(body, (OnUpdateListener) listener);
        }
        return body;
    }

    /**
     * The listener's result type: the type argument of HttpCallback in its superclass chain, or of
     * OnHttpListener/OnUpdateListener in the interfaces it implements; Object when none is given.
     */
    static Type resultType(Class<?> listenerClass) {
        for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return argument((ParameterizedType) superType);
            }
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    Type raw = ((ParameterizedType) type).getRawType();
                    if (raw == OnHttpListener.class || raw == OnUpdateListener.class) {
                        return argument((ParameterizedType) type);
                    }
                }
            }
        }
        return Object.class;
    }

    private static Type argument(ParameterizedType type) {
        Type argument = type.getActualTypeArguments()[0];
        return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
    }

    /** Counts the bytes written and reports each new whole percent to the listener on the main thread. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody mDelegate;
        private final OnUpdateListener mListener;

        ProgressBody(RequestBody delegate, OnUpdateListener listener) {
            mDelegate = delegate;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;
                private int mPercent = -1;

                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    if (total > 0) {
                        int percent = (int) (mWritten * 100 / total);
                        if (percent != mPercent) {
                            mPercent = percent;
                            MainThread.run(mOwner, () -> mListener.onProgress(percent));
                        }
                    }
                }
            });
            mDelegate.writeTo(counting);
            counting.flush();
        }
    }
}
