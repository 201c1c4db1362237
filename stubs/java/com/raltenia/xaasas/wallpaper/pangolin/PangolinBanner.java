// Stand-in (no registry serves the Pangolin/CSJ ad SDK this wrapper drives): an ad service stand-in written from the app's callers.
package com.raltenia.xaasas.wallpaper.pangolin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner "ad": a plain labelled view ("广告") put into the container; shown by the constructor. */
public class PangolinBanner {

    private final Activity mActivity;
    private final FrameLayout mContainer;

    public PangolinBanner(Activity activity, int type, FrameLayout container, String codeId) {
        mActivity = activity;
        mContainer = container;
        advertising(codeId);
    }

    /** Shows the banner again (replacing what the container holds). */
    public void advertising(String codeId) {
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
