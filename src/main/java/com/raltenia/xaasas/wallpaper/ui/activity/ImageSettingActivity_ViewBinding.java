/*
 * Connects the activity to its layout by finding the required gl_texture ImageView and the three
 * action layouts under a root view. Clicks on those layouts are routed to target.OnClick through
 * debouncing listeners. unbind undoes this and works once; a second call throws.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

public class ImageSettingActivity_ViewBinding implements Unbinder {
    private ImageSettingActivity target;

    /**
     * The layouts are kept so unbind can remove their click listeners.
     */
    private View wallpaperPreviewLayout;
    private View settingWallpaperLayout;
    private View shareLayout;

    public ImageSettingActivity_ViewBinding(ImageSettingActivity target) {
        // Without an explicit root, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ImageSettingActivity_ViewBinding(final ImageSettingActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field if the view is missing or not an ImageView.
        target.gl_texture = Utils.findRequiredViewAsType(source, R.id.gl_texture, "field 'gl_texture'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.wallpaper_preview_layout, "method 'OnClick'");
        wallpaperPreviewLayout = view;
        // The debouncing listener filters rapid repeated clicks before calling OnClick, which
        // dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_wallpaper_layout, "method 'OnClick'");
        settingWallpaperLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_layout, "method 'OnClick'");
        shareLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ImageSettingActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view field and each listener so the views no longer point back to
        // the activity.
        target.gl_texture = null;

        wallpaperPreviewLayout.setOnClickListener(null);
        wallpaperPreviewLayout = null;
        settingWallpaperLayout.setOnClickListener(null);
        settingWallpaperLayout = null;
        shareLayout.setOnClickListener(null);
        shareLayout = null;
    }
}
