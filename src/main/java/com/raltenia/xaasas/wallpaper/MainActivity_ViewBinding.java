/*
 * Binds MainActivity's views and clicks by id. The constructor looks up each required view, stores
 * it in the activity's fields, and routes clicks from the two tab layouts and add_creation to
 * target.OnClick through debouncing listeners. unbind reverses all of this. The binding keeps its
 * own references to the clickable views so their listeners can still be removed after the
 * activity's fields are nulled.
 */
package com.raltenia.xaasas.wallpaper;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.widget.layout.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ll_homeView;

  private View ll_mineView;

  private View addCreationView;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, views are searched in the activity's decor view, which covers the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'll_home' and method 'OnClick'");
    target.ll_home = Utils.castView(view, R.id.ll_home, "field 'll_home'", LinearLayout.class);
    ll_homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'll_mine' and method 'OnClick'");
    target.ll_mine = Utils.castView(view, R.id.ll_mine, "field 'll_mine'", LinearLayout.class);
    ll_mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_home_pager, "field 'mViewPager'", NoScrollViewPager.class);
    // add_creation has no field in the activity, so addCreationView is the only reference used to
    // clear its listener later.
    view = Utils.findRequiredView(source, R.id.add_creation, "method 'OnClick'");
    addCreationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_home = null;
    target.ll_mine = null;
    target.mViewPager = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    ll_homeView.setOnClickListener(null);
    ll_homeView = null;
    ll_mineView.setOnClickListener(null);
    ll_mineView = null;
    addCreationView.setOnClickListener(null);
    addCreationView = null;
  }
}
