// Stand-in (no registry serves this library): EasyHttp's IRequestApi, written from the app's callers.
package com.hjq.http.config;

/**
 * One API of the server: its path relative to {@code EasyConfig}'s server, e.g. "api/wallpaper/index/rec".
 * Posted without a body, the implementing object's own fields become the multipart form.
 */
public interface IRequestApi {

    String getApi();
}
