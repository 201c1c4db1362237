// Stand-in (no registry serves this library): MZBannerView, written from the app's callers (it is only laid out, nothing is called on it).
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain container in place of the banner carousel. */
public class MZBannerView extends FrameLayout {

    public MZBannerView(Context context) {
        super(context);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
