package com.raltenia.xaasas.wallpaper.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.raltenia.xaasas.wallpaper.BuildConfig;
import com.raltenia.xaasas.wallpaper.http.model.RequestHandler;
import com.raltenia.xaasas.wallpaper.http.response.UserInfoBean;
import com.raltenia.xaasas.wallpaper.manager.ActivityManager;

import okhttp3.OkHttpClient;

/**
 * Sets up toasts, the application holder and the HTTP client (server BuildConfig.HOST_URL, replies
 * parsed by RequestHandler). Also holds the session state the screens share.
 */
public class AppApplication extends Application {

    /** The signed-in user (login assigns it); an empty user until then, never null. */
    public static UserInfoBean userInfoBean = new UserInfoBean();

    /** Whether the signed-in user is a VIP. */
    public static boolean IsVip;

    /** Set when a creation was saved, so the creation lists reload on their next resume. */
    public static boolean creationsChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        ActivityManager.getInstance().init(this);
        EasyConfig.with(new OkHttpClient())
                .setServer(BuildConfig.HOST_URL)
                .setHandler(new RequestHandler(this))
                .into();
    }
}
