// Stand-in (no registry serves this library): the QQ SDK's IUiListener, written from the app's callers.
package com.tencent.tauth;

/** Result of a QQ sign-in, profile or share call, on the main thread. */
public interface IUiListener {

    /** @param response an org.json.JSONObject */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
