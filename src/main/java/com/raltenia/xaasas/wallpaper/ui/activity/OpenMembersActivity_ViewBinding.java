/*
 * Binds the views of OpenMembersActivity with ButterKnife. It looks up each required view in the
 * activity's decor view, stores it in the matching field and attaches debounced click listeners on
 * four views that forward to the activity's onclick. unbind reverses this, and a lookup fails at
 * once if the layout lacks an id.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

public class OpenMembersActivity_ViewBinding implements Unbinder {
  private OpenMembersActivity target;

  /**
   * Each clickable view is kept here so that unbind can detach its listener, even when, as with
   * the back button, the activity has no field for it.
   */
  private View wechatLayoutView;

  private View vipTypeView;

  private View alipayLayoutView;

  private View titleBackView;

  @UiThread
  public OpenMembersActivity_ViewBinding(OpenMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenMembersActivity_ViewBinding(final OpenMembersActivity target, View source) {
    this.target = target;

    View view;
    target.me_name_tv = Utils.findRequiredViewAsType(source, R.id.me_name_tv, "field 'me_name_tv'", TextView.class);
    target.me_id_tv = Utils.findRequiredViewAsType(source, R.id.me_id_tv, "field 'me_id_tv'", TextView.class);
    target.vip_state = Utils.findRequiredViewAsType(source, R.id.vip_state, "field 'vip_state'", TextView.class);
    target.content_rv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'content_rv'", RecyclerView.class);
    // wechat_rl is stored as a plain View both in the activity and here, and gets a click
    // listener.
    view = Utils.findRequiredView(source, R.id.wechat_rl, "field 'mWxChatLayout' and method 'onclick'");
    target.mWxChatLayout = view;
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // vip_type is found once and then used two ways: cast to TextView for the field and kept as a
    // View for its listener.
    view = Utils.findRequiredView(source, R.id.vip_type, "field 'vip_type' and method 'onclick'");
    target.vip_type = Utils.castView(view, R.id.vip_type, "field 'vip_type'", TextView.class);
    vipTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_rl, "field 'mAlipayLayout' and method 'onclick'");
    target.mAlipayLayout = Utils.castView(view, R.id.alipay_rl, "field 'mAlipayLayout'", RelativeLayout.class);
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.me_picture = Utils.findRequiredViewAsType(source, R.id.me_picture, "field 'me_picture'", ImageView.class);
    // The back button is bound only for clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.title_layout_back, "method 'onclick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Otherwise it clears the activity's view
   * fields and then removes and drops each click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    OpenMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.me_name_tv = null;
    target.me_id_tv = null;
    target.vip_state = null;
    target.content_rv = null;
    target.mWxChatLayout = null;
    target.vip_type = null;
    target.mAlipayLayout = null;
    target.me_picture = null;

    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    vipTypeView.setOnClickListener(null);
    vipTypeView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
