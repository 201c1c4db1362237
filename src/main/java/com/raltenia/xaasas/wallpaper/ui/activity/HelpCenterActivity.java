/*
 * Shows the web page named by the "url" extra in a BrowserView, with a progress bar,
 * pull-to-refresh and a status layout for loading and error states. The static start method and
 * the private reload method both pass through a network check; when there is no connection it
 * toasts a hint and stops. start also wraps the launch in logging advice before the intent is
 * sent. Join point parts are built once at class load, and each method's annotation is read by
 * reflection on first use and cached in a static field. Back presses step through web history
 * before leaving the screen.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.action.StatusAction;
import com.raltenia.xaasas.wallpaper.aop.CheckNet;
import com.raltenia.xaasas.wallpaper.aop.CheckNetAspect;
import com.raltenia.xaasas.wallpaper.aop.DebugLog;
import com.raltenia.xaasas.wallpaper.aop.DebugLogAspect;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.manager.ActivityManager;
import com.raltenia.xaasas.wallpaper.widget.BrowserView;
import com.raltenia.xaasas.wallpaper.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *  帮助中心
 */
public class HelpCenterActivity extends AppActivity
                                      implements StatusAction,
                                                 OnRefreshListener {

    // AspectJ weaving state: cached annotations and static join point parts
    private static Annotation debugLogAnnotation;
    /**
     * Each annotation cache starts null and is filled by the first call that needs it, so the
     * reflection lookup runs once per method per process.
     */
    private static Annotation startCheckNetAnnotation;
    private static Annotation reloadCheckNetAnnotation;
    /**
     * Set by the static initializer. start and reload pass them to Factory.makeJP to build a fresh
     * join point on every call.
     */
    private static JoinPoint.StaticPart startJoinPoint = null;
    private static JoinPoint.StaticPart reloadJoinPoint = null;

    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    static {
        // Runs when the class loads, before any static method, so both static parts are set before
        // start or reload reads them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HelpCenterActivity.java", HelpCenterActivity.class);
        // Describes start(Context, String) returning void, the same method the annotation lookups
        // below reflect on.
        startJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.raltenia.xaasas.wallpaper.ui.activity.HelpCenterActivity",
                "android.content.Context:java.lang.String", "context:url", "", "void"), 36);
        reloadJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "reload", "com.raltenia.xaasas.wallpaper.ui.activity.HelpCenterActivity", "", "",
                "", "void"), 104);
    }

    @CheckNet
    @DebugLog
    public static void start(Context context, String url) {
        try {
            // start is static, so the join point carries no this or target, only the two
            // arguments.
            JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, null, context, url);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = startCheckNetAnnotation;
            if (annotation == null) {
                // The lookup names start's exact parameter types. If they change, it throws
                // NoSuchMethodException, which rethrow passes on unchecked.
                annotation = HelpCenterActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(CheckNet.class);
                startCheckNetAnnotation = annotation;
            }
            // Control runs from here to startWithCheckNet, then startWithDebugLog, then
            // LaunchHelpCenterClosure.run, then launchHelpCenter. The connectivity check therefore
            // comes before any logging or launch.
            startWithCheckNet(context, url, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            // Any throwable on the launch path, checked or not, escapes unchanged.
            throw rethrow(throwable);
        }
    }

    static final void launchHelpCenter(Context context, String url, JoinPoint joinPoint) {
        // A null or empty url opens nothing and reports nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, HelpCenterActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK or the system throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // @DebugLog advice around the original start body
    private static final void startWithDebugLog(Context context, String url, JoinPoint joinPoint) {
        try {
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, url, joinPoint};
            // The closure carries context, url and the join point, so the logging advice can
            // proceed into launchHelpCenter.
            ProceedingJoinPoint proceedingJoinPoint = new LaunchHelpCenterClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = debugLogAnnotation;
            if (annotation == null) {
                annotation = HelpCenterActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(DebugLog.class);
                debugLogAnnotation = annotation;
            }
            // The launch happens only when the aspect proceeds on this join point. Proceeding runs
            // the closure, which calls launchHelpCenter with the packed arguments.
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // @CheckNet advice: shows a hint and skips the call when there is no connection
    private static final void startWithCheckNet(Context context, String url, JoinPoint joinPoint,
            CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // If no application or ConnectivityManager is available, the check is skipped and the
        // launch goes ahead.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null result from getActiveNetworkInfo means there is no default network. That
                // case and a network that is not connected both toast the hint and stop.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        startWithDebugLog(context, url, proceedingJoinPoint);
    }
@Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);

        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The loading state stays until onPageFinished calls showComplete or onReceivedError shows
        // the error view.
        showLoading();
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        // Reads the extra under the same "url" key that launchHelpCenter writes.
        mBrowserView.loadUrl(getString("url"));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when no history remains is the key
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads through the same network check. The refresh indicator is ended
        // in onPageFinished, or by the check when it drops the reload.
        reload();
    }

    @CheckNet
    private void reload() {
        try {
            // Unlike start, reload is an instance method, so the activity is attached as both this
            // and target.
            JoinPoint joinPoint = Factory.makeJP(reloadJoinPoint, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = reloadCheckNetAnnotation;
            if (annotation == null) {
                annotation = HelpCenterActivity.class.getDeclaredMethod("reload").getAnnotation(CheckNet.class);
                reloadCheckNetAnnotation = annotation;
            }
            // Runs reloadWithCheckNet and then reloadPage. Unlike start, this path has no logging
            // step.
            reloadWithCheckNet(this, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final void reloadPage(HelpCenterActivity activity, JoinPoint joinPoint) {
        activity.mBrowserView.reload();
    }

    // @CheckNet advice: shows a hint and skips the reload when there is no connection
    private static final void reloadWithCheckNet(HelpCenterActivity activity, JoinPoint joinPoint,
            CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    // Ends the pull-to-refresh as failed, since no page load will follow to end it
                    // in onPageFinished.
                    activity.mRefreshLayout.finishRefresh(false);
                    return;
                }
            }
        }
        reloadPage(activity, proceedingJoinPoint);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown as it is. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The retry action calls reload, so a retry also passes the network check.
            post(() -> showError(v -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Ends any pull-to-refresh still running, since both the first load and reloads finish
            // here.
            mRefreshLayout.finishRefresh();
            showComplete();
        }
    }

    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title is ignored, so the previous title stays.
            if (title != null) {
                setTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (icon != null) {
                setRightIcon(new BitmapDrawable(getResources(), icon));
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, which fills the bar fully when it keeps
            // ProgressBar's default maximum of 100.
            mProgressBar.setProgress(newProgress);
        }
    }
}
