package com.raltenia.xaasas.wallpaper.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.raltenia.fei.phone.base.BaseActivity;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;

import okhttp3.Call;

/**
 * Base of the app's screens. After the layout is set it binds the views (ButterKnife), wires the
 * first TitleBar of the layout (left button finishes) and sets up the status bar. As the default
 * HTTP listener it shows the wait dialog while a request runs and toasts failures.
 */
public abstract class AppActivity extends BaseActivity implements OnHttpListener<Object>, OnTitleBarListener {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Set once the layout is in place; the title bar is looked up only after that. */
    private boolean mLayoutSet;
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    private WaitDialogBuilder mWaitDialog;
    /** Shows not yet balanced by hides; the wait dialog is up while it is above 0. */
    private int mDialogCount;

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getLayoutId() == 0) {
            return;
        }
        mLayoutSet = true;
        ButterKnife.bind(this);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true);
        if (titleBar != null) {
            // Keeps the bar below the status bar, which the content is drawn under.
            mImmersionBar.titleBar(titleBar);
        }
        mImmersionBar.init();
    }

    /**
     * @return the first TitleBar in the layout, null when it has none
     */
    public TitleBar getTitleBar() {
        if (mTitleBar == null && mLayoutSet) {
            mTitleBar = findTitleBar(findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * @return the status bar settings of this screen, null for a screen without a layout
     */
    public ImmersionBar getStatusBarConfig() {
        return mImmersionBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setRightIcon(Drawable drawable) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(drawable);
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * Shows the wait dialog. May be called from any thread; each call needs one hideDialog.
     */
    public void showDialog() {
        // Posted even on the main thread, so shows and hides apply in the order they were made.
        MAIN_HANDLER.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            mDialogCount++;
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialogBuilder(this);
            }
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        });
    }

    /**
     * Balances one showDialog; the dialog goes once every show is balanced. May be called from any
     * thread; extra calls do nothing.
     */
    public void hideDialog() {
        MAIN_HANDLER.post(() -> {
            if (mDialogCount > 0) {
                mDialogCount--;
            }
            if (mDialogCount == 0 && mWaitDialog != null) {
                mWaitDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        if (e != null) {
            toast(e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        mDialogCount = 0;
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The wait dialog: a spinner that back and outside touches do not close.
     */
    private static final class WaitDialogBuilder extends BaseDialog.Builder<WaitDialogBuilder> {

        WaitDialogBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.wait_dialog);
            setCancelable(false);
        }
    }
}
