// Stand-in (no registry serves this library): EasyHttp's EasyConfig, written from the app's callers.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * The one configuration all requests use: the OkHttp client, the server base URL (ending in "/"),
 * the response handler and the headers added to every request. Built with {@link #with}, installed
 * with {@link #into()}.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private final HashMap<String, String> mHeaders = new HashMap<>();
    private String mServer = "";
    private IRequestHandler mHandler;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    /** The installed configuration; a default one (no server, no handler) when none was installed. */
    public static EasyConfig getInstance() {
        if (sConfig == null) {
            synchronized (EasyConfig.class) {
                if (sConfig == null) {
                    sConfig = new EasyConfig(new OkHttpClient());
                }
            }
        }
        return sConfig;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public EasyConfig setServer(String baseUrl) {
        mServer = baseUrl == null ? "" : baseUrl;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public String getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /** Makes this the configuration {@link #getInstance()} returns. */
    public void into() {
        sConfig = this;
    }
}
