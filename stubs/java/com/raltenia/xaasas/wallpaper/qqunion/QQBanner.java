// Stand-in (no registry serves the Tencent GDT/QQ union ad SDK this wrapper drives): an ad service stand-in written from the app's callers.
package com.raltenia.xaasas.wallpaper.qqunion;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner "ad": starte() puts a plain labelled view ("广告") into the container. */
public class QQBanner {

    private final Activity mActivity;
    private final FrameLayout mContainer;

    public QQBanner(Activity activity, FrameLayout container, String posId) {
        mActivity = activity;
        mContainer = container;
    }

    public void starte() {
        TextView label = new TextView(mActivity);
        label.setText("广告");
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(0xFFEEEEEE);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        mContainer.removeAllViews();
        mContainer.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
