package com.raltenia.fei.phone.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built by {@link Builder}: the builder's content view on a transparent window, with
 * cancel listeners that receive this dialog.
 */
public class BaseDialog extends AppCompatDialog {

    /**
     * The dialog was cancelled (back key or a touch outside).
     */
    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context);
        // Listeners added later are read at cancel time.
        super.setOnCancelListener(dialog -> {
            for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
                listener.onCancel(BaseDialog.this);
            }
        });
    }

    public void addOnCancelListener(OnCancelListener listener) {
        if (listener != null) {
            mCancelListeners.add(listener);
        }
    }

    /**
     * Collects the content view and window settings, then creates the dialog on the first show.
     * Subclasses pass themselves as B so the setters chain with their own type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Activity mActivity;
        private View mContentView;
        private BaseDialog mDialog;

        @StyleRes
        private int mAnimStyle;
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * Inflates the layout as the dialog's content. Call it before findViewById.
         */
        public B setContentView(@LayoutRes int layoutId) {
            // A throwaway parent gives the root its layout params from the XML.
            mContentView = LayoutInflater.from(mActivity).inflate(layoutId, new FrameLayout(mActivity), false);
            if (mDialog != null) {
                mDialog.setContentView(mContentView);
            }
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        /**
         * Window animation style, e.g. android.R.style.Animation_Toast.
         */
        public B setAnimStyle(@StyleRes int animStyle) {
            mAnimStyle = animStyle;
            applyWindow();
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            applyWindow();
            return (B) this;
        }

        /**
         * Window width in pixels or a LayoutParams constant (WRAP_CONTENT by default).
         */
        public B setWidth(int width) {
            mWidth = width;
            applyWindow();
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            if (listener != null) {
                mCancelListeners.add(listener);
                if (mDialog != null) {
                    mDialog.addOnCancelListener(listener);
                }
            }
            return (B) this;
        }

        /**
         * A view of the content, null when it is missing or no content view is set.
         */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                return null;
            }
            return mContentView.findViewById(id);
        }

        /**
         * Sends taps on these views to {@link #onClick(View)}.
         */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        /** Taps on the views given to setOnClickListener. Does nothing unless overridden. */
        @Override
        public void onClick(View view) {
        }

        public Activity getActivity() {
            return mActivity;
        }

        public Context getContext() {
            return mActivity;
        }

        public Resources getResources() {
            return mActivity.getResources();
        }

        public String getString(@StringRes int id) {
            return mActivity.getString(id);
        }

        /**
         * The dialog, null until it is first created (create or show).
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog create() {
            if (mDialog == null) {
                if (mContentView == null) {
                    throw new IllegalStateException("setContentView was not called");
                }
                mDialog = new BaseDialog(mActivity);
                mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                for (OnCancelListener listener : mCancelListeners) {
                    mDialog.addOnCancelListener(listener);
                }
                applyWindow();
            }
            return mDialog;
        }

        /**
         * Shows the dialog (created on the first call). Nothing is shown over a finishing
         * activity.
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            if (!mActivity.isFinishing() && !mActivity.isDestroyed() && !dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        private void applyWindow() {
            if (mDialog == null) {
                return;
            }
            Window window = mDialog.getWindow();
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            params.gravity = mGravity;
            if (mAnimStyle != 0) {
                params.windowAnimations = mAnimStyle;
            }
            window.setAttributes(params);
        }
    }
}
