// Stand-in (no registry serves the Tencent GDT/QQ union ad SDK this wrapper drives): an ad service stand-in written from the app's callers.
package com.raltenia.xaasas.wallpaper.qqunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A reward video "ad" that plays at once: start() posts onVideoComplete, then onAdClose. */
public class QQIncentiveVideo {

    public interface GiftRainListener {
        void onAdClose();

        void onVideoComplete();
    }

    private final GiftRainListener mListener;

    public QQIncentiveVideo(String posId, Activity activity, GiftRainListener listener) {
        mListener = listener;
    }

    /** Nothing to fetch: the video is always ready. */
    public void loadAD(String posId) {
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onVideoComplete();
            mListener.onAdClose();
        });
    }
}
