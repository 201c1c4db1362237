// Stand-in (no registry serves this library): the QQ SDK's Tencent entry point, a local sign-in/share service written from the app's callers.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * QQ sign-in and share without the QQ app: login completes at once (posted to the main thread) with
 * {openid, access_token, expires_in}; the openid is fixed per app (the upper-case MD5 hex of
 * "appId:packageName"), so the same "QQ user" signs in every time. Shares complete at once.
 */
public class Tencent {

    private static final String EXPIRES_IN = "7776000";

    private final String mAppId;
    private final Context mContext;
    private final QQToken mToken;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String openId = md5Hex(mAppId + ":" + mContext.getPackageName());
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", openId);
            result.put("access_token", md5Hex("token:" + openId));
            result.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, result);
    }

    public void logout(Context context) {
        mToken.setOpenId(null);
        mToken.setAccessToken(null, "0");
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, shareResult());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, shareResult());
    }

    /** Results come straight to the listeners here, so there is never an activity result to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static JSONObject shareResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static void complete(IUiListener listener, Object response) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        }
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
