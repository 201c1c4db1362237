package com.raltenia.xaasas.wallpaper.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A WebView for in-app pages: JavaScript and DOM storage on, http(s) links open in place, other
 * links go to the app that handles them. Given a lifecycle owner it pauses, resumes and is
 * destroyed with it.
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /**
     * Follows the owner's lifecycle: pause, resume, and destroy on ON_DESTROY.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                source.getLifecycle().removeObserver(this);
                stopLoading();
                clearHistory();
                removeAllViews();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * Page events. http(s) links load in the view; other schemes (tel:, mailto:, app links) are
     * handed to the system.
     * <p>
     * Subclasses are often inner classes of a screen and call the screen's post, showError,
     * showComplete, reload, setTitle, setRightIcon and getResources unqualified, so this class
     * declares no method of those names.
     */
    public static class BrowserViewClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(view.getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No app handles it: the link does nothing.
            }
            return true;
        }
    }

    /**
     * Title, icon and progress events of a BrowserView. The same naming rule as BrowserViewClient
     * applies.
     */
    public static class BrowserChromeClient extends WebChromeClient {

        private final BrowserView mBrowserView;

        public BrowserChromeClient(BrowserView view) {
            if (view == null) {
                throw new IllegalArgumentException("view is null");
            }
            mBrowserView = view;
        }

        protected BrowserView getBrowserView() {
            return mBrowserView;
        }
    }
}
