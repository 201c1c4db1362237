/*
 * Binds the banner, the like icon and the like count of PortraitDetailActivity, and routes clicks
 * on the download, like and share layouts to the activity's OnClick. unbind clears the fields and
 * detaches the three listeners.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.zhouwei.mzbanner.MZBannerView;

public class PortraitDetailActivity_ViewBinding implements Unbinder {
  private PortraitDetailActivity target;

  /**
   * The three clickable layouts have no field in the activity, so they are held here for unbind to
   * detach.
   */
  private View dowunLoadLayoutView;

  private View likeLayoutView;

  private View shareLayoutView;

  @UiThread
  public PortraitDetailActivity_ViewBinding(PortraitDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each of the three clickable layouts gets a debounced listener that passes the tapped view to
   * OnClick, where it can be told apart by its id.
   */
  @UiThread
  public PortraitDetailActivity_ViewBinding(final PortraitDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MZBannerView.class);
    target.is_like_iv = Utils.findRequiredViewAsType(source, R.id.is_like_iv, "field 'is_like_iv'", ImageView.class);
    target.like_number = Utils.findRequiredViewAsType(source, R.id.like_number, "field 'like_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dowun_load_layout, "method 'OnClick'");
    dowunLoadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_layout, "method 'OnClick'");
    likeLayoutView = view;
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

  /**
   * Throws if called twice; otherwise it nulls the three view fields, then removes and drops each
   * click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    PortraitDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMZBanner = null;
    target.is_like_iv = null;
    target.like_number = null;

    dowunLoadLayoutView.setOnClickListener(null);
    dowunLoadLayoutView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
  }
}
