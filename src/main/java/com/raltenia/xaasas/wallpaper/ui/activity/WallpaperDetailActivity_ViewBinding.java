package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * ButterKnife-style binder that fills the activity's smartRefreshLayout and home_data_list fields
 * from the layout. unbind nulls both fields and drops the target, and a second call throws
 * IllegalStateException.
 */
public class WallpaperDetailActivity_ViewBinding implements Unbinder {
  private WallpaperDetailActivity target;

  public WallpaperDetailActivity_ViewBinding(WallpaperDetailActivity target) {
    // The one-argument form looks the views up in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WallpaperDetailActivity_ViewBinding(WallpaperDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class,
    // naming the field in its message.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_data_sm, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.home_data_list = Utils.findRequiredViewAsType(source, R.id.home_data_list, "field 'home_data_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WallpaperDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.home_data_list = null;
  }
}
