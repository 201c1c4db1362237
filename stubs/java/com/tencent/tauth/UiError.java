// Stand-in (no registry serves this library): the QQ SDK's UiError, written from the app's callers.
package com.tencent.tauth;

/** A failed QQ call. */
public class UiError {

    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
