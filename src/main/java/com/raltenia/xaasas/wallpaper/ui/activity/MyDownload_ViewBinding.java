/*
 * Binds MyDownload's refresh layout, grid list and status layout by id for ButterKnife, with no
 * click listeners. unbind sets the three fields back to null and throws if called twice.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyDownload_ViewBinding implements Unbinder {
    private MyDownload target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public MyDownload_ViewBinding(MyDownload target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyDownload_ViewBinding(MyDownload target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or its view is not of the given
        // class, and it names the field in its message.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_data_sm, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.home_data_list = Utils.findRequiredViewAsType(source, R.id.home_data_list, "field 'home_data_list'", RecyclerView.class);
        target.mHintLayout = Utils.findRequiredViewAsType(source, R.id.hl_status_hint, "field 'mHintLayout'", StatusLayout.class);
    }

    @Override
    public void unbind() {
        MyDownload target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.home_data_list = null;
        target.mHintLayout = null;
    }
}
