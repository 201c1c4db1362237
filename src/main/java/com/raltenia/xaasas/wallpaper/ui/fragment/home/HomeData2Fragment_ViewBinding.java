/*
 * Fills HomeData2Fragment's two view fields from the source view by id; each lookup throws if its
 * id is missing or the view has another type.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment only until unbind, which clears both view fields so the fragment stops
 * referencing them.
 */
public class HomeData2Fragment_ViewBinding implements Unbinder {
  private HomeData2Fragment target;

  public HomeData2Fragment_ViewBinding(HomeData2Fragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_data_sm, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.home_data_list = Utils.findRequiredViewAsType(source, R.id.home_data_list, "field 'home_data_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeData2Fragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.home_data_list = null;
  }
}
