package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.response.UserInfoBean;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.server.WallpaperServer;
import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against a fresh server replacement on the port that
 * BuildConfig.HOST_URL names (the tests resolve its host to this machine through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected WallpaperServer server;

    @Before
    public void startServer() {
        server = WallpaperServer.start(7595);
        // The app's statics outlive one test in the host; start each test logged out.
        AppApplication.userInfoBean = new UserInfoBean();
        AppApplication.IsVip = false;
        AppApplication.creationsChanged = false;
        MainActivity.datas.clear();
        MainActivity.initPos = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the login screen's QQ path (the sign-in stand-in) and returns the user id. */
    public static String login() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        click(activity.findViewById(R.id.alipay_rl));
        click(activity.findViewById(R.id.login));
        waitFor(activity::isFinishing);
        return SharedPreferenceHelper.getUerID(activity);
    }

    /** Taps the view; ButterKnife's click debouncing is released by the main looper. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("click not handled: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
