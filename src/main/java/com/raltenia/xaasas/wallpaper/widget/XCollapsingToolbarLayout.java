/*
 * Passes every scrim change on to the superclass and then tells a single listener only when the
 * shown state differs from the last one seen. A call repeating the current state still reaches the
 * superclass but is not reported again.
 */
package com.raltenia.xaasas.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A CollapsingToolbarLayout that reports when its scrims (the collapsed look) are shown or hidden.
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /**
     * The scrims were shown (collapsed) or hidden (expanded).
     */
    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }

    private OnScrimsListener mListener;
    /**
     * Starts false, so a first call with false reports nothing while a first call with true
     * reports shown.
     */
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The superclass gets each call, even an unchanged one; only the notification below is
        // filtered.
        super.setScrimsShown(shown, animate);
        if (mScrimsShown == shown) {
            return;
        }
        mScrimsShown = shown;
        if (mListener != null) {
            mListener.onScrimsStateChange(this, shown);
        }
    }

    /**
     * Replaces any earlier listener, and null stops the reports; the current state is not replayed
     * to a new listener.
     */
    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }
}
