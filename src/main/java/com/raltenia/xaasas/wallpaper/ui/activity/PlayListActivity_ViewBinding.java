/*
 * Binds the refresh layout, the RecyclerView and the ad container of PlayListActivity from its
 * decor view into the activity's fields, and unbind clears them again. No click listeners are
 * attached here.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PlayListActivity_ViewBinding implements Unbinder {
  private PlayListActivity target;

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at once if the layout lacks the id or the view has a different type.
   */
  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.play_list_sms, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_data_list, "field 'recyclerView'", RecyclerView.class);
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.express_ad_container, "field 'mExpressContainer'", FrameLayout.class);
  }

  /**
   * Throws if called twice; otherwise it drops the target and sets the three view fields back to
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.mExpressContainer = null;
  }
}
