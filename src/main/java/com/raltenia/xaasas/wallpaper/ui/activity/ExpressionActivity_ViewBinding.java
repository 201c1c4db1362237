/*
 * Connects ExpressionActivity's pager and indicator fields to views found under a root view, and
 * nulls them again in unbind, which may run only once.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

public class ExpressionActivity_ViewBinding implements Unbinder {
  private ExpressionActivity target;

  public ExpressionActivity_ViewBinding(ExpressionActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Throws when either id is missing under source or the view found has another type.
   */
  public ExpressionActivity_ViewBinding(ExpressionActivity target, View source) {
    this.target = target;

    target.vp_home_pager = Utils.findRequiredViewAsType(source, R.id.vp_home_pager, "field 'vp_home_pager'", ViewPager.class);
    target.dynamicPagerIndicator = Utils.findRequiredViewAsType(source, R.id.dynamic_pager_indicator1, "field 'dynamicPagerIndicator'", DynamicPagerIndicator.class);
  }

  @Override
  public void unbind() {
    ExpressionActivity target = this.target;
    // target is cleared on the first call, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_home_pager = null;
    target.dynamicPagerIndicator = null;
  }
}
