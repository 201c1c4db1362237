/*
 * Connects AddCreationActivity's pager and indicator fields to views found under a root view, and
 * routes clicks on the floating button to the activity's OnClick through a debouncing listener.
 * unbind reverses both steps and may run only once.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.widget.layout.NestedViewPager;
import com.raltenia.xaasas.wallpaper.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

public class AddCreationActivity_ViewBinding implements Unbinder {
  private AddCreationActivity target;
  private View fabImageSelectFloating;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  public AddCreationActivity_ViewBinding(AddCreationActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public AddCreationActivity_ViewBinding(final AddCreationActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if the id is absent or the view has another type, so a
    // layout missing any of these ids fails here.
    target.vp_home_pager = Utils.findRequiredViewAsType(source, R.id.vp_home_pager, "field 'vp_home_pager'", NestedViewPager.class);
    target.dynamicPagerIndicator = Utils.findRequiredViewAsType(source, R.id.dynamic_pager_indicator1, "field 'dynamicPagerIndicator'", DynamicPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.fab_image_select_floating, "method 'OnClick'");
    fabImageSelectFloating = view;
    // The debouncing listener drops clicks that follow too closely on one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddCreationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_home_pager = null;
    target.dynamicPagerIndicator = null;

    // Removing the click listener stops it from keeping the activity reachable through the button.
    fabImageSelectFloating.setOnClickListener(null);
    fabImageSelectFloating = null;
  }
}
