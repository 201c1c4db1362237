// Stand-in (no registry serves this library): EasyHttp's DownloadRequest, a small client over OkHttp written from the app's callers.
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on OkHttp's thread; the listener hears onStart, onProgress,
 * onComplete or onError, and onEnd on the main thread (skipped once the owner is destroyed).
 */
public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(String path) {
        mFile = new File(path);
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        EasyConfig config = EasyConfig.getInstance();
        File file = mFile;
        OnDownloadListener listener = mListener;
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mMethod == HttpMethod.POST) {
            builder.post(RequestBody.create(new byte[0], null));
        }
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Call call = config.getClient().newCall(builder.build());

        MainThread.run(mOwner, () -> listener.onStart(file));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                error(listener, file, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response closing = response) {
                    ResponseBody body = closing.body();
                    if (!closing.isSuccessful() || body == null) {
                        throw new IOException("Download failed: HTTP " + closing.code());
                    }
                    save(body, file, listener);
                } catch (IOException e) {
                    error(listener, file, e);
                    return;
                }
                MainThread.run(mOwner, () -> {
                    listener.onComplete(file);
                    listener.onEnd(file);
                });
            }
        });
    }

    private void save(ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        MainThread.run(mOwner, () -> listener.onProgress(file, percent));
                    }
                }
            }
        }
    }

    private void error(OnDownloadListener listener, File file, Exception e) {
        MainThread.run(mOwner, () -> {
            listener.onError(file, e);
            listener.onEnd(file);
        });
    }
}
