/*
 * Fills MeFragment's view fields from the source view and wires eleven views to the fragment's
 * single OnClick handler, each through a debouncing listener. The handler receives the clicked
 * view, so OnClick must tell the views apart by id. Each clicked view is also kept in a field of
 * this binding, which is how unbind finds it again to detach its listener. unbind nulls the
 * fragment's fields and then clears those listeners.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

/**
 * Looks up MeFragment's views and forwards each listed click to target.OnClick. unbind() undoes
 * both.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses this field to detect a repeated
   * call.
   */
  private MeFragment target;

  /**
   * This field and the ones that follow hold clickable views only so that unbind can remove their
   * listeners; eight of these views have no field on the fragment.
   */
  private View meNameTvView;

  private View vipLayoutView;

  private View wxLayoutView;

  private View myGoodLayoutView;

  private View myDownloadView;

  private View myCreationView;

  private View myFeedbackLayoutView;

  private View myServiceLayoutView;

  private View titleLayoutRightView;

  private View mySettingLayoutView;

  private View myInviteFriendsLayoutView;

  /**
   * Every lookup below throws if its id is missing from source or the view has another type; the
   * quoted text names the field or method in that error message.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Display-only views are cast straight into the fragment's fields, with no listener attached.
    target.vip_layout2 = Utils.findRequiredViewAsType(source, R.id.vip_layout2, "field 'vip_layout2'", LinearLayout.class);
    target.me_picture = Utils.findRequiredViewAsType(source, R.id.me_picture, "field 'me_picture'", ImageView.class);
    // Views that are both fields and click targets are found once, cast into the field, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.me_name_tv, "field 'me_name_tv' and method 'OnClick'");
    target.me_name_tv = Utils.castView(view, R.id.me_name_tv, "field 'me_name_tv'", TextView.class);
    meNameTvView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap has been handled,
    // so a rapid double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.me_id_tv = Utils.findRequiredViewAsType(source, R.id.me_id_tv, "field 'me_id_tv'", TextView.class);
    target.vip_state = Utils.findRequiredViewAsType(source, R.id.vip_state, "field 'vip_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_layout, "field 'vip_layout' and method 'OnClick'");
    target.vip_layout = Utils.castView(view, R.id.vip_layout, "field 'vip_layout'", LinearLayout.class);
    vipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The field name mRedCountTv differs from its id red_count_tv, so the message names the field
    // as it appears on the fragment.
    target.mRedCountTv = Utils.findRequiredViewAsType(source, R.id.red_count_tv, "field 'mRedCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx_layout, "field 'wx_layout' and method 'OnClick'");
    target.wx_layout = Utils.castView(view, R.id.wx_layout, "field 'wx_layout'", FrameLayout.class);
    wxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.wx_banner = Utils.findRequiredViewAsType(source, R.id.wx_banner, "field 'wx_banner'", ImageView.class);
    target.wx_number = Utils.findRequiredViewAsType(source, R.id.wx_number, "field 'wx_number'", TextView.class);
    target.wxTitle = Utils.findRequiredViewAsType(source, R.id.wxTitle, "field 'wxTitle'", TextView.class);
    target.express_container = Utils.findRequiredViewAsType(source, R.id.express_container, "field 'express_container'", FrameLayout.class);
    // From here on, the views are click targets only; no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.my_good_layout, "method 'OnClick'");
    myGoodLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_download, "method 'OnClick'");
    myDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_creation, "method 'OnClick'");
    myCreationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_feedback_layout, "method 'OnClick'");
    myFeedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_service_layout, "method 'OnClick'");
    myServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // title_layout_right gets the same OnClick handler as the body rows.
    view = Utils.findRequiredView(source, R.id.title_layout_right, "method 'OnClick'");
    titleLayoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_layout, "method 'OnClick'");
    mySettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_invite_friends_layout, "method 'OnClick'");
    myInviteFriendsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor in two steps: it nulls the fragment's fields, then detaches and drops
   * every stored click view.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a concurrent or repeated call sees null and throws
    // rather than running twice.
    this.target = null;

    // Nulling these lets the fragment outlive its view hierarchy without keeping those views
    // reachable through its fields.
    target.vip_layout2 = null;
    target.me_picture = null;
    target.me_name_tv = null;
    target.me_id_tv = null;
    target.vip_state = null;
    target.vip_layout = null;
    target.mRedCountTv = null;
    target.wx_layout = null;
    target.wx_banner = null;
    target.wx_number = null;
    target.wxTitle = null;
    target.express_container = null;

    // Removing each listener breaks the view-to-fragment reference that the anonymous listener
    // holds through target.
    meNameTvView.setOnClickListener(null);
    meNameTvView = null;
    vipLayoutView.setOnClickListener(null);
    vipLayoutView = null;
    wxLayoutView.setOnClickListener(null);
    wxLayoutView = null;
    myGoodLayoutView.setOnClickListener(null);
    myGoodLayoutView = null;
    myDownloadView.setOnClickListener(null);
    myDownloadView = null;
    myCreationView.setOnClickListener(null);
    myCreationView = null;
    myFeedbackLayoutView.setOnClickListener(null);
    myFeedbackLayoutView = null;
    myServiceLayoutView.setOnClickListener(null);
    myServiceLayoutView = null;
    titleLayoutRightView.setOnClickListener(null);
    titleLayoutRightView = null;
    mySettingLayoutView.setOnClickListener(null);
    mySettingLayoutView = null;
    myInviteFriendsLayoutView.setOnClickListener(null);
    myInviteFriendsLayoutView = null;
  }
}
