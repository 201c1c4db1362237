/*
 * Wires LoginActivity's layout for ButterKnife. The constructor looks up the five annotated views,
 * assigns them to the activity's fields and attaches a click listener to the three views that
 * OnClick handles. unbind reverses all of it.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still detach the listeners after those
     * fields are set to null.
     */
    private View wechatRlView;
    private View alipayRlView;
    private View loginView;

    /**
     * Searches from the window's decor view, so the activity's content view must be set before
     * this runs.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field and method in its message.
        view = Utils.findRequiredView(source, R.id.wechat_rl, "field 'mWxChatLayout' and method 'OnClick'");
        target.mWxChatLayout = view;
        wechatRlView = view;
        // Each listener is debounced and forwards the clicked view to OnClick, which tells the two
        // rows and the button apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.login_select_iv = Utils.findRequiredViewAsType(source, R.id.login_select_iv, "field 'login_select_iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.alipay_rl, "field 'mAlipayLayout' and method 'OnClick'");
        // The view is found untyped first so the same reference can hold the listener, then cast
        // to RelativeLayout for the field.
        target.mAlipayLayout = Utils.castView(view, R.id.alipay_rl, "field 'mAlipayLayout'", RelativeLayout.class);
        alipayRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.login_alipay_iv = Utils.findRequiredViewAsType(source, R.id.login_alipay_iv, "field 'login_alipay_iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'OnClick'");
        target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWxChatLayout = null;
        target.login_select_iv = null;
        target.mAlipayLayout = null;
        target.login_alipay_iv = null;
        target.login = null;

        wechatRlView.setOnClickListener(null);
        wechatRlView = null;
        alipayRlView.setOnClickListener(null);
        alipayRlView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
