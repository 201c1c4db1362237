/*
 * Butter Knife binding for SearchActivity. It looks up each annotated view in the given root,
 * assigns it to the matching field, and routes clicks on search_tv, title_layout_back and
 * detele_his_iv to the activity's OnClick. Every lookup is required, so a layout missing one of
 * these ids fails while binding. unbind nulls the nine view fields and detaches the three
 * listeners. The target is cleared on the first call, so a second call throws.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.lzt.flowviews.view.FlowView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * The three views that get click listeners, kept so unbind can remove them. Two of them have
     * no field in the activity.
     */
    private View searchTvView;
    private View titleLayoutBackView;
    private View deteleHisIvView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Binds against the decor view, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.labelFv = Utils.findRequiredViewAsType(source, R.id.search_fv, "field 'labelFv'", FlowView.class);
        target.mHistorylayout = Utils.findRequiredViewAsType(source, R.id.history_rl, "field 'mHistorylayout'", RelativeLayout.class);
        target.mRecyclerHot = Utils.findRequiredViewAsType(source, R.id.recycler_hot, "field 'mRecyclerHot'", RecyclerView.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
        target.mHisLayout = Utils.findRequiredViewAsType(source, R.id.his_lv, "field 'mHisLayout'", LinearLayout.class);
        // search_tv is both a field and a click target. It is found once as a plain View, cast to
        // TextView for the field, and also kept here for its listener.
        view = Utils.findRequiredView(source, R.id.search_tv, "field 'mSearchTv' and method 'OnClick'");
        target.mSearchTv = Utils.castView(view, R.id.search_tv, "field 'mSearchTv'", TextView.class);
        searchTvView = view;
        // Debounced, so clicks on bound views that arrive before the main thread posts back after
        // the current click are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // result_layout is declared as a plain View, so no cast is needed.
        target.result_layout = Utils.findRequiredView(source, R.id.result_layout, "field 'result_layout'");
        target.home_data_list = Utils.findRequiredViewAsType(source, R.id.home_data_list, "field 'home_data_list'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_data_sm, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // The back and delete views exist only as click targets, so this binding is the only
        // holder of their references.
        view = Utils.findRequiredView(source, R.id.title_layout_back, "method 'OnClick'");
        titleLayoutBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.detele_his_iv, "method 'OnClick'");
        deteleHisIvView = view;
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
        SearchActivity target = this.target;
        // The target is checked and cleared before anything else, so a repeated unbind throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelFv = null;
        target.mHistorylayout = null;
        target.mRecyclerHot = null;
        target.mSearchEt = null;
        target.mHisLayout = null;
        target.mSearchTv = null;
        target.result_layout = null;
        target.home_data_list = null;
        target.smartRefreshLayout = null;

        // Removing the listeners stops these views from calling OnClick on an activity whose
        // fields are now null.
        searchTvView.setOnClickListener(null);
        searchTvView = null;
        titleLayoutBackView.setOnClickListener(null);
        titleLayoutBackView = null;
        deteleHisIvView.setOnClickListener(null);
        deteleHisIvView = null;
    }
}
