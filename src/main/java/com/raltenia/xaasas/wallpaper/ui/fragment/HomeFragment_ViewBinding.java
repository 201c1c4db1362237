/*
 * Connects HomeFragment's annotated fields and its click handler to the views of an inflated
 * layout, and detaches them later. The constructor looks up each required id in the source view
 * and stores the typed views in the fragment's fields. For each of the five clickable ids it also
 * keeps its own reference and installs a listener that forwards to HomeFragment.OnClick. unbind
 * reverses all of this once, clearing the fragment's fields and removing every listener it
 * installed.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.widget.layout.NestedViewPager;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.widget.XCollapsingToolbarLayout;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which lets unbind detect a second call.
   */
  private HomeFragment target;

  /**
   * This and the other view fields are kept only so unbind can remove the listener from the same
   * view.
   */
  private View tbHomeTitleView;

  private View everydayWallpaperView;

  private View home2kor4kLayoutView;

  private View homeHeadPortraitLayoutView;

  private View emojiLayoutView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctl_home_bar, "field 'mCollapsingToolbarLayout'", XCollapsingToolbarLayout.class);
    // The title toolbar is both a bound field and a click target, so it is looked up once as a
    // plain view and then cast, instead of going through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tb_home_title, "field 'mToolbar' and method 'OnClick'");
    target.mToolbar = Utils.castView(view, R.id.tb_home_title, "field 'mToolbar'", Toolbar.class);
    tbHomeTitleView = view;
    // Each listener debounces rapid repeat clicks, then calls OnClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.vp_home_pager = Utils.findRequiredViewAsType(source, R.id.vp_home_pager, "field 'vp_home_pager'", NestedViewPager.class);
    target.dynamicPagerIndicator = Utils.findRequiredViewAsType(source, R.id.dynamic_pager_indicator1, "field 'dynamicPagerIndicator'", DynamicPagerIndicator.class);
    // This id and the ones after it are only click targets, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.everyday_wallpaper, "method 'OnClick'");
    everydayWallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_2kor4k_layout, "method 'OnClick'");
    home2kor4kLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_head_portrait_layot, "method 'OnClick'");
    homeHeadPortraitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_layout, "method 'OnClick'");
    emojiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.vp_home_pager = null;
    target.dynamicPagerIndicator = null;

    // Removing the listeners stops these views from holding a reference to the fragment through
    // them.
    tbHomeTitleView.setOnClickListener(null);
    tbHomeTitleView = null;
    everydayWallpaperView.setOnClickListener(null);
    everydayWallpaperView = null;
    home2kor4kLayoutView.setOnClickListener(null);
    home2kor4kLayoutView = null;
    homeHeadPortraitLayoutView.setOnClickListener(null);
    homeHeadPortraitLayoutView = null;
    emojiLayoutView.setOnClickListener(null);
    emojiLayoutView = null;
  }
}
