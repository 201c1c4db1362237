// Stand-in (no registry serves this library): the QQ SDK's UserInfo, a local profile service written from the app's callers.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's QQ profile: {ret:0, msg, nickname, gender:"男", figureurl_qq_2, figureurl_2}
 * (both pictures an inline data: PNG), posted to the main thread; onError when the token has no
 * valid session.
 */
public class UserInfo {

    private static final String AVATAR = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMQ2v4VK2IYWhIAWI1vgXsX9wUAAAAASUVORK5CYII=";

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (mToken == null || !mToken.isSessionValid()) {
            main.post(() -> listener.onError(new UiError(100030, "not signed in")));
            return;
        }
        String openId = mToken.getOpenId();
        JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("msg", "");
            profile.put("nickname", "QQ用户" + openId.substring(0, Math.min(4, openId.length())));
            profile.put("gender", "男");
            profile.put("figureurl_qq_2", AVATAR);
            profile.put("figureurl_2", AVATAR);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(profile));
    }
}
