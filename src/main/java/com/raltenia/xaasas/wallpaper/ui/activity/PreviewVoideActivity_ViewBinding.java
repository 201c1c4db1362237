/*
 * Butter Knife binding that finds the iv_image_select_image view in the activity's layout, casts
 * it to MyVideoView and stores it in the activity's mpVideo field. unbind clears that field again
 * and may run only once.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.widget.MyVideoView;

public class PreviewVoideActivity_ViewBinding implements Unbinder {
    private PreviewVoideActivity target;

    @UiThread
    public PreviewVoideActivity_ViewBinding(PreviewVoideActivity target) {
        // The decor view is the search root, so the activity's content view must already be set,
        // or the required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewVoideActivity_ViewBinding(PreviewVoideActivity target, View source) {
        this.target = target;

        target.mpVideo = Utils.findRequiredViewAsType(source, R.id.iv_image_select_image, "field 'mpVideo'", MyVideoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewVoideActivity target = this.target;
        // The target is cleared first, so a second unbind fails here instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mpVideo = null;
    }
}
