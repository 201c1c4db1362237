// Stand-in (no registry serves this library): the TitleBar library's OnTitleBarListener, written from the app's callers.
package com.hjq.bar;

import android.view.View;

/** Clicks on a {@link TitleBar}'s left, title and right views. */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    default void onTitleClick(View v) {
    }

    default void onRightClick(View v) {
    }
}
