/*
 * Fills CreationFragment's refresh layout, list and status layout fields with the views that have
 * the matching ids in the given root view, and sets them back to null on unbind. The fields are
 * non-null only between the constructor and unbind, and unbind may run only once.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CreationFragment_ViewBinding implements Unbinder {
  private CreationFragment target;

  public CreationFragment_ViewBinding(CreationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // description string names the field in that error.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_data_sm, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.home_data_list = Utils.findRequiredViewAsType(source, R.id.home_data_list, "field 'home_data_list'", RecyclerView.class);
    target.mHintLayout = Utils.findRequiredViewAsType(source, R.id.hl_status_hint, "field 'mHintLayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    CreationFragment target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.home_data_list = null;
    target.mHintLayout = null;
  }
}
