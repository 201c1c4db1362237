/*
 * ButterKnife-style binder that connects taps on wallpaper_preview_layout to the activity's
 * OnClick through a DebouncingOnClickListener. unbind clears that listener and both references,
 * and calling it a second time throws IllegalStateException.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

public class VoideSettingActivity_ViewBinding implements Unbinder {
  private VoideSettingActivity target;

  private View wallpaperPreviewView;

  public VoideSettingActivity_ViewBinding(VoideSettingActivity target) {
    // The one-argument form searches the activity's decor view for the bound id.
    this(target, target.getWindow().getDecorView());
  }

  public VoideSettingActivity_ViewBinding(final VoideSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks wallpaper_preview_layout, naming OnClick in its
    // message.
    view = Utils.findRequiredView(source, R.id.wallpaper_preview_layout, "method 'OnClick'");
    wallpaperPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    wallpaperPreviewView.setOnClickListener(null);
    wallpaperPreviewView = null;
  }
}
