// Stand-in (no registry serves this library): PhotoMovie's GLTextureView, written from the app's callers.
package com.hw.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The surface a movie is shown on; it draws nothing here (there is no GL renderer). */
public class GLTextureView extends TextureView {

    private boolean mPaused;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
