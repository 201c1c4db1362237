package com.raltenia.xaasas.wallpaper.http.model;

/**
 * The server's reply envelope: {"code":200,"message":"...","data":{...}}. Code 200 means success;
 * RequestHandler turns any other code into a failure carrying the message.
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public HttpData() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
