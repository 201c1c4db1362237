package com.raltenia.xaasas.wallpaper.action;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.raltenia.xaasas.wallpaper.widget.StatusLayout;

/**
 * Loading, empty and error states shown in the implementer's StatusLayout. Every method does
 * nothing while getStatusLayout() is null.
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    /**
     * Shows the loading state (spinner and text, no retry).
     */
    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setLoading(true);
        layout.setHint(StatusLayout.HINT_LOADING);
        layout.setOnRetryListener(null);
    }

    /**
     * Hides the status layout, showing the content.
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.hide();
    }

    /**
     * Shows the empty state (no retry).
     */
    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        showLayout(ContextCompat.getDrawable(layout.getContext(), StatusLayout.ICON_EMPTY), StatusLayout.HINT_EMPTY, null);
    }

    /**
     * Shows the error state; a tap on it calls listener (no retry when null).
     */
    default void showError(View.OnClickListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        showLayout(ContextCompat.getDrawable(layout.getContext(), StatusLayout.ICON_ERROR), StatusLayout.HINT_ERROR, listener);
    }

    /**
     * Shows an icon (a drawable or mipmap id) and a text; a tap calls listener when not null.
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, View.OnClickListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        showLayout(ContextCompat.getDrawable(layout.getContext(), drawableId), layout.getContext().getString(stringId), listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, View.OnClickListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setLoading(false);
        layout.setIcon(drawable);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }
}
