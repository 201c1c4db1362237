package com.raltenia.fei.phone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raltenia.fei.phone.base.action.BundleAction;
import com.raltenia.fei.phone.base.action.KeyboardAction;

import java.util.Random;

/**
 * Base of every screen. onCreate sets the layout of getLayoutId() (none when it is 0), runs
 * initLayout for subclasses that bind views, then initView and initData. The intent extras are the
 * Bundle that BundleAction reads.
 */
public abstract class BaseActivity extends AppCompatActivity implements BundleAction, KeyboardAction {

    /**
     * Result of a start made with {@link #startActivityForResult(Intent, OnActivityCallback)}.
     */
    public interface OnActivityCallback {

        /**
         * @param resultCode the code the started activity set (RESULT_CANCELED when it set none)
         * @param data       its result intent, may be null
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /** Request codes stay within 16 bits, as FragmentActivity requires. */
    private static final int REQUEST_CODE_MIN = 0x4000;
    private static final int REQUEST_CODE_BOUND = 0x10000;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Callbacks waiting for a result, by request code. */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initData();
    }

    /**
     * Sets the content view. Subclasses that bind views or set up bars extend it and call super
     * first.
     */
    protected void initLayout() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /**
     * @return the layout of this screen, or 0 for a screen without one
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Runs the action on the main thread. Actions still waiting when the screen is destroyed are
     * dropped.
     */
    public boolean post(Runnable action) {
        return postDelayed(action, 0);
    }

    public boolean postDelayed(Runnable action, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return HANDLER.postAtTime(action, this, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * Starts the activity and hands its result to the callback (once), instead of to
     * onActivityResult. A null callback makes it a plain start for result.
     */
    public void startActivityForResult(Intent intent, @Nullable OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        Random random = new Random();
        int requestCode;
        do {
            requestCode = REQUEST_CODE_MIN + random.nextInt(REQUEST_CODE_BOUND - REQUEST_CODE_MIN);
        } while (mActivityCallbacks.get(requestCode) != null);
        if (callback != null) {
            mActivityCallbacks.put(requestCode, callback);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks == null ? null : mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
