// Stand-in (no registry serves this library): EasyHttp's HttpMethod, written from the app's callers.
package com.hjq.http.model;

/** The HTTP method of a download request. */
public enum HttpMethod {
    GET,
    POST
}
