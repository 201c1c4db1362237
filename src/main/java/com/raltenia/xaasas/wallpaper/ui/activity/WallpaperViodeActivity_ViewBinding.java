/*
 * Connects WallpaperViodeActivity to its layout: it finds the video view, like layout, like icon
 * and like count by id under a root view, stores them in the activity's fields, and attaches
 * debounced click listeners to four views that all forward to target.OnClick. unbind reverses this
 * by clearing the fields and listeners and dropping the target; a second call throws
 * IllegalStateException.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.widget.MyVideoView;

public class WallpaperViodeActivity_ViewBinding implements Unbinder {
    private WallpaperViodeActivity target;

    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    private View likeLayoutView;
    private View wallpaperPreviewLayoutView;
    private View settingWallpaperLayoutView;
    private View shareLayoutView;


    public WallpaperViodeActivity_ViewBinding(WallpaperViodeActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public WallpaperViodeActivity_ViewBinding(final WallpaperViodeActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws IllegalStateException if the id is missing or has the wrong type, and
        // the quoted description names the field in that message.
        target.mpVideo = Utils.findRequiredViewAsType(source, R.id.mp_video, "field 'mpVideo'", MyVideoView.class);
        // like_layout is both a field and a click target, so it is found once, cast for the field,
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.like_layout, "field 'like_layout' and method 'OnClick'");
        target.like_layout = Utils.castView(view, R.id.like_layout, "field 'like_layout'", LinearLayout.class);
        likeLayoutView = view;
        // The debouncing listener ignores further clicks that arrive before it re-enables, which
        // limits double taps across all four views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.is_like_iv = Utils.findRequiredViewAsType(source, R.id.is_like_iv, "field 'is_like_iv'", ImageView.class);
        target.like_number = Utils.findRequiredViewAsType(source, R.id.like_number, "field 'like_number'", TextView.class);
        // The preview, setting and share views get only a listener and no activity field.
        view = Utils.findRequiredView(source, R.id.wallpaper_preview_layout, "method 'OnClick'");
        wallpaperPreviewLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_wallpaper_layout, "method 'OnClick'");
        settingWallpaperLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_layout, "method 'OnClick'");
        shareLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WallpaperViodeActivity target = this.target;
        // The target is cleared before the views, so this check makes a repeated unbind fail fast
        // instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mpVideo = null;
        target.like_layout = null;
        target.is_like_iv = null;
        target.like_number = null;

        // Removing the listeners stops the views from keeping references to the activity after it
        // is unbound.
        likeLayoutView.setOnClickListener(null);
        likeLayoutView = null;
        wallpaperPreviewLayoutView.setOnClickListener(null);
        wallpaperPreviewLayoutView = null;
        settingWallpaperLayoutView.setOnClickListener(null);
        settingWallpaperLayoutView = null;
        shareLayoutView.setOnClickListener(null);
        shareLayoutView = null;
    }
}
