/*
 * Butter Knife binding for RelationActivity. It finds the two text views in the activity's decor
 * view, assigns them to its fields and routes clicks on clear_cache_tv to its OnClick method.
 * unbind reverses this by nulling the fields and removing the listener. The target is cleared on
 * the first call, so a second call throws.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

public class RelationActivity_ViewBinding implements Unbinder {
    private RelationActivity target;

    /**
     * Kept only so unbind can take the click listener off this view; the activity has no field for
     * it.
     */
    private View clearCacheTvView;

    @UiThread
    public RelationActivity_ViewBinding(RelationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RelationActivity_ViewBinding(final RelationActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of another type throws while binding
        // instead of leaving the field null.
        target.one_tv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'one_tv'", TextView.class);
        target.business_tv = Utils.findRequiredViewAsType(source, R.id.business_tv, "field 'business_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clear_cache_tv, "method 'OnClick'");
        clearCacheTvView = view;
        // A DebouncingOnClickListener ignores further clicks on bound views until the main thread
        // posts back after the current click, so a quick double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RelationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.one_tv = null;
        target.business_tv = null;

        // Removing the listener stops the view from calling into an activity whose fields are
        // already null.
        clearCacheTvView.setOnClickListener(null);
        clearCacheTvView = null;
    }
}
