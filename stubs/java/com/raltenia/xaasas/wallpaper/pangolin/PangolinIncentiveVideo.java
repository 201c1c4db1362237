// Stand-in (no registry serves the Pangolin/CSJ ad SDK this wrapper drives): an ad service stand-in written from the app's callers.
package com.raltenia.xaasas.wallpaper.pangolin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A reward video "ad" that plays at once: starte() posts onVideoComplete, then onAdClose. */
public class PangolinIncentiveVideo {

    public interface GiftRainListener {
        void onAdClose();

        void onVideoComplete();

        void onVideoError();
    }

    private final GiftRainListener mListener;

    public PangolinIncentiveVideo(Activity activity, String codeId, int orientation, GiftRainListener listener) {
        mListener = listener;
    }

    /** Nothing to fetch: the video is always ready. */
    public void loadAd(String codeId, int orientation) {
    }

    public void starte() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onVideoComplete();
            mListener.onAdClose();
        });
    }
}
